package com.symevan;

import android.media.AudioRecord;
import android.util.Log;

import java.util.Arrays;

public final class SignalRecorder implements Runnable {
    public boolean             enabled             = false;
    public volatile boolean    running             = false;
    public volatile boolean    finished            = false;
	private int                sampleRate          = 0;
	int                        bufferSize          = 0;
    /**
     * Exactly one of the two decoders is created, depending on readBigData and the sample rate.
     */
    public SwipeSignalDecoder   highRateDecoder    = null;
    public SwipeDataParser      lowRateDecoder     = null;
	public AudioRecord			audioRecord			= null;

    public SignalRecorder(SwipeHandler swipeHandler, int sampleRate, short downsampleRate, String transaction, int threshold, boolean readBigData) {
		this.sampleRate = sampleRate;

        if(readBigData) {
            highRateDecoder = new SwipeSignalDecoder(swipeHandler, 2, this.sampleRate, downsampleRate, transaction);
        } else {
            // Below 16000 Hz without readBigData the SwipeDataParser is used; otherwise
            // SwipeSignalDecoder.
            if(this.sampleRate < 16000) {
                lowRateDecoder = new SwipeDataParser(swipeHandler, this.sampleRate, downsampleRate, transaction, 6);
            } else {
                highRateDecoder = new SwipeSignalDecoder(swipeHandler, 2, this.sampleRate, downsampleRate, transaction);
            }
        }

		//Setup the audio input device
		bufferSize = readBigData ? 4096 : 2048;

		try {
			//Raise the buffer size to at least the device minimum
			int minimumBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, 16, 2);
			// A non-positive minimum means the device rejects these parameters; audioRecord then
			// stays null.
			if(minimumBufferSize <= 0)
				return;
			if (bufferSize < minimumBufferSize) {
				bufferSize = minimumBufferSize;
			} else if (bufferSize == minimumBufferSize) {
				bufferSize = minimumBufferSize * 2;
			}
			audioRecord = new AudioRecord(1, this.sampleRate, 16, 2, bufferSize);
            Log.i("DataAudioRecord", "Created AudioRecord: Sample Rate=" + this.sampleRate + " State=" + audioRecord.getState());
			// State 1 means initialized; otherwise the record is released but the field still
			// holds it, so callers must check its state.
			if (audioRecord.getState() != 1) {
				audioRecord.release();
			}
		} catch(Exception e) {
		}
	}

	/**
	 * Starts the recording thread, unless the input could not be set up. Clearing running stops
	 * it; finished is set once the input and the decoder are stopped.
	 */
	public void start() {
		if (running || audioRecord == null || audioRecord.getState() != 1)
			return;
		running = true;
		finished = false;
		new Thread(this).start();
	}

	/**
	 * Reads the input one buffer at a time and queues each block on the decoder.
	 */
	@Override
	public void run() {
		if (highRateDecoder != null)
			highRateDecoder.start();
		else
			lowRateDecoder.start();
		audioRecord.startRecording();
		// bufferSize is in bytes, two per 16-bit sample
		short[] buffer = new short[bufferSize / 2];
		while (running) {
			int read = audioRecord.read(buffer, 0, buffer.length);
			if (read <= 0)
				continue;
			short[] samples = Arrays.copyOf(buffer, read);
			if (highRateDecoder != null)
				highRateDecoder.addSamples(samples);
			else
				lowRateDecoder.enqueue(samples);
		}
		audioRecord.stop();
		if (highRateDecoder != null)
			highRateDecoder.stop();
		else
			lowRateDecoder.stop();
		finished = true;
	}
}
