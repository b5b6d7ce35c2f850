/*
 * Turns a command string of space-separated hex bytes into a 16-bit audio waveform and queues it
 * for playback. queueCommand encodes each byte through encodeBitsWithParity into a fixed-width
 * frame of level values and appends a checksum frame. The frame is 9 values in legacy mode and 12
 * otherwise, set by the static legacyProtocol flag. It then shapes the whole array with
 * insertCarrierGaps in legacy mode, or otherwise with modulateTones or modulateSamples depending
 * on the device and useHeader. The result goes into outputQueue, and start and stop control the
 * output thread and the AudioTrack. The constructor fixes the timing that every shaper uses.
 */
package com.symevan;

import android.media.AudioTrack;

import com.symevan.utils.AudioUtils;
import com.symevan.utils.DeviceUtils;
import com.symevan.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class SignalGenerator {
    /**
     * Static, so changing it through setLegacyProtocol alters frame width, framing bytes and
     * shaping for every instance.
     */
    private static boolean legacyProtocol = true;
    AudioTrack audioTrack     = null;
    boolean    running        = false;
    boolean    stopRequested  = false;
    private int symbolDurationMs = 0;
    private int sampleRate       = 0;
    private int volume           = 0;
    short[] sampleBuffer         = null;
    private int samplesPerBit    = 0;
    int minBufferSize            = 0;
    private short lowLevel       = 0;
    private short highLevel      = 0;
    private boolean useHeader    = false;
    /**
     * Holds finished short[] waveforms; queueCommand adds to it and notifies while holding its
     * monitor.
     */
    List   outputQueue           = Collections.synchronizedList(new LinkedList());

	public static void setLegacyProtocol(boolean legacy) {
		legacyProtocol = legacy;
    }

	/**
	 * Each bit becomes a high run followed by an equal low run, so only run length carries the
	 * value. At 44100 Hz, lowGapCount is 18522000/1000000 = 18 and highGapCount is
	 * 12348000/1000000 = 12, so a low bit takes 36 samples and a high bit 24.
	 */
	private short[] insertCarrierGaps(short[] data) {
		int gapTimeUsec = 210;
		int lowGapCount = sampleRate * gapTimeUsec * 2 / 1000000;
		int highGapCount = sampleRate * 280 / 1000000;

		// Sized as if every bit were low (the longest case), plus 400 spare samples. It is raised
		// to minBufferSize or rounded up to the next multiple of it, and the unused tail stays at
		// lowLevel from the fill.
		int bufSize = (data.length * (lowGapCount + lowGapCount) + 400);
		if (bufSize < minBufferSize)
			bufSize = minBufferSize;
		else if (bufSize % minBufferSize != 0)
			bufSize = ((bufSize / minBufferSize) + 1) * minBufferSize;

		short[] signal = new short[bufSize];
		Arrays.fill(signal, lowLevel);
		int j = 0;
		for (int i = 0; i < data.length; ++i) {
			if (data[i] == lowLevel) {
				int z = 0;
				while (z < lowGapCount) {
					signal[j] = highLevel;
					++z;
					++j;
				}

				z = 0;
				while (z < lowGapCount) {
					signal[j] = lowLevel;
					++z;
					++j;
				}
			} else {
				int z = 0;
				while (z < highGapCount) {
					signal[j] = highLevel;
					++z;
					++j;
				}

				z = 0;
				while (z < highGapCount) {
					signal[j] = lowLevel;
					++z;
					++j;
				}
			}
		}
		return signal;
	}

    /**
     * Expects a string of '0'/'1' characters, eight of them so the frame fills exactly; any
     * character other than '0' (48) counts as 1. Bits are emitted from the last character to the
     * first. Example: "00000011" in non-legacy mode gives H H, then H H L L L L L L, then parity L
     * (1^1=0), then stop L, which is 12 values.
     */
    private short[] encodeBitsWithParity(String value) {
		short[] output;
		int transition = 0;
		if (legacyProtocol) {
			output = new short[9];
		} else {
			output = new short[12];
			output[transition++] = highLevel;
			output[transition++] = highLevel;
		}

		/* Encode the bits from last to first and compute their parity */
		byte[] byteArray = value.getBytes();
	    int checksum = 0;
        for (int iByte = byteArray.length - 1; iByte >= 0; --iByte) {
            if (byteArray[iByte] == 48) {
                byteArray[iByte] = 0;
            } else {
                byteArray[iByte] = 1;
            }
			if (byteArray[iByte] == 1) {
				output[transition++] = highLevel;
			} else {
				output[transition++] = lowLevel;
			}

			// Seeding with the first processed bit instead of XOR-ing into 0 gives the same
			// even-parity result.
			if (iByte == (byteArray.length - 1)) {
				checksum = byteArray[iByte];
			} else {
				checksum ^= byteArray[iByte];
			}
        }

		if (checksum == 1) {
			output[transition++] = highLevel;
		} else {
			output[transition++] = lowLevel;
		}

		if (!legacyProtocol) {
			output[transition++] = lowLevel;
		}
		return output;
    }

	/**
	 * Each 12-value group gets leading silence of 4 bit lengths (10 with the header). A high bit
	 * rises along a sine over its first tenth, stays flat, and falls along a sine over its last
	 * tenth unless the next bit in the group is also high. A low bit is flat lowLevel for
	 * samplesPerBit samples.
	 */
	private short[] modulateSamples(short[] data) {
		int preambleSilenceSamples = samplesPerBit * 4;
		if (useHeader)
			preambleSilenceSamples = samplesPerBit * 10;

		// Room for every bit, leading and trailing silence, one extra silence per 12-bit
		// frame, and the extra edge samples of each frame's first bit.
		int bufSize = (data.length * samplesPerBit + preambleSilenceSamples * 2 + (data.length / 12 * preambleSilenceSamples)
				+ ((data.length + 11) / 12) * (samplesPerBit / 6));
		if (bufSize < minBufferSize)
			bufSize = minBufferSize;
		else if (bufSize % minBufferSize != 0)
			bufSize = ((bufSize / minBufferSize) + 1) * minBufferSize;

		short[] signal = new short[bufSize];
		Arrays.fill(signal, lowLevel);
		// Phase step per sample: 1000/2.64 × π / 44100 ≈ 0.027 rad. The edges below use ten times
		// this, about 0.27 rad. With samplesPerBit 116, the 11-sample rise moves the phase from
		// 3π/2 by about 3 rad, taking the sine from -1 to nearly +1.
		double encodew = 1000.0D / ((symbolDurationMs * 2) / 1000.0D) * 3.141592653589793D / sampleRate;
		// Centre of the sine edges; mid ± (high−mid) spans roughly lowLevel to highLevel.
		short midLevel = (short) ((highLevel + lowLevel) / 2);
		// Extra high samples added only to the first bit of each group, beyond its samplesPerBit;
		// the buffer estimate counts one per group.
		int xEdgeGap = samplesPerBit / 6;
		int j = 0;
		for (int i = 0; i < data.length; ++i) {
			// Each group of 12 bits is preceded by silence
			if (i == 0 || i % 12 == 0) {
				int z = 0;
				while (z < preambleSilenceSamples) {
					signal[j++] = lowLevel;
					++z;
				}
			}
			if (data[i] == highLevel) {
				double pWave0 = 4.71238898038469D;
				int z;

				// Rising edge as a sine segment, unless the previous bit was already high
				if (i != 0 && i % 12 != 0 && data[i - 1] != highLevel) {
					z = 0;
					while (z < samplesPerBit / 10) {
						pWave0 += encodew * 2.0D * 10.0D / 2.0D;
						signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave0));
						++z;
					}
					while (z < samplesPerBit / 3) {
						signal[j++] = highLevel;
						++z;
					}
				} else if (i != 0 && i % 12 != 0) {
					z = 0;
					while (z < samplesPerBit / 3) {
						signal[j++] = highLevel;
						++z;
					}
				} else {
					z = 0;
					while (z < samplesPerBit / 10) {
						pWave0 += encodew * 2.0D * 10.0D / 2.0D;
						signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave0));
						++z;
					}
					while (z < samplesPerBit / 3) {
						signal[j++] = highLevel;
						++z;
					}
				}
				if (i == 0 || i % 12 == 0) {
					int edge = 0;
					while (edge < xEdgeGap) {
						signal[j++] = highLevel;
						++edge;
					}
				}

				while (z < samplesPerBit * 2 / 3) {
					signal[j++] = highLevel;
					++z;
				}

				// Falling edge as a sine segment, unless the next bit stays high
				double pWave1 = 1.5707963267948966D;
				// Stays high to join a following high bit; a bit that ends its group or the array
				// always falls back toward low.
				if (i != (data.length - 1) && i % 12 != 11 && data[i + 1] == highLevel) {
					while (z < samplesPerBit) {
						signal[j++] = highLevel;
						++z;
					}
				} else {
					while (z < samplesPerBit * 9 / 10) {
						signal[j++] = highLevel;
						++z;
					}
					while (z < samplesPerBit) {
						pWave1 += encodew * 2.0D * 10.0D / 2.0D;
						signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave1));
						++z;
					}
				}
			} else {
				int z = 0;
				while (z < samplesPerBit) {
					signal[j++] = lowLevel;
					++z;
				}
			}
		}
		return signal;
	}

	/**
	 * Splits every bit into thirds. The first and last thirds are sine segments, and the middle
	 * third is flat at the bit's level. Each sine step is either encodew×1.5 or encodew×3, chosen
	 * by the neighbouring bits. With samplesPerBit 116, a third is 38 samples; that sweeps about
	 * 1.54 rad (near π/2) at the slow step and 3.08 rad (near π) at the fast one.
	 */
	private short[] modulateTones(short[] data) {
		int preambleSilenceSamples = samplesPerBit * 2;

		int bufSize = (data.length * samplesPerBit + preambleSilenceSamples * 2 + (data.length / 12 * preambleSilenceSamples)
				+ ((data.length + 11) / 12) * (samplesPerBit / 4));
		if (bufSize < minBufferSize)
			bufSize = minBufferSize;
		else if (bufSize % minBufferSize != 0)
			bufSize = ((bufSize / minBufferSize) + 1) * minBufferSize;

		short[] signal = new short[bufSize];
		Arrays.fill(signal, lowLevel);

		// Phase carried over from one bit to the next
		double pWave0 = 0.0D;
		double encodew = 1000.0D / ((symbolDurationMs * 2) / 1000.0D) * 3.141592653589793D / sampleRate;
		short midLevel = (short) ((highLevel + lowLevel) / 2);
		int xEdgeGap = samplesPerBit / 4;
		int j = 0;

		for (int i = 0; i < data.length; ++i) {
			if (i == 0 || i % 12 == 0)
			{
				int z = 0;
				while (z < preambleSilenceSamples) {
					signal[j++] = lowLevel;
					++z;
				}
			}

			// Reset to 3π/2 for every bit, so a sine from it starts at the bottom of the swing.
			double pWave1 = 4.71238898038469D;
			int z;
			if (data[i] == highLevel)
			{
				if (i != 0 && i % 12 != 0 && data[i - 1] != highLevel)
				{
					z = 0;
					while (z < samplesPerBit / 3) {
						pWave0 += encodew * 3.0D / 2.0D;
						signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave0));
						++z;
					}
				}
				else
				{
					z = 0;
					while (z < samplesPerBit / 3) {
						pWave1 += encodew * 2.0D * 3.0D / 2.0D;
						signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave1));
						++z;
					}
				}
				if (i == 0 || i % 12 == 0)
				{
					int edge = 0;
					while (edge < xEdgeGap) {
						signal[j++] = highLevel;
						++edge;
					}
				}
				while (z < samplesPerBit * 2 / 3)
				{
					signal[j++] = highLevel;
					++z;
				}

				pWave0 = 1.5707963267948966D;
				// A high bit that closes its group or the array writes nothing past two thirds of
				// samplesPerBit here.
				if (i != (data.length - 1) && i % 12 != 11)
				{
					if (data[i + 1] == highLevel)
					{
						while (z < samplesPerBit) {
							pWave0 += encodew * 2.0D * 3.0D / 2.0D;
							signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave0));
							++z;
						}
					}
					else
					{
						while (z < samplesPerBit) {
							pWave0 += encodew * 3.0D / 2.0D;
							signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave0));
							++z;
						}
					}
				}
			}
			else
			{
				z = 0;
				if (i != 0 && i % 12 != 0)
				{
					if (data[i - 1] == highLevel)
					{
						while (z < samplesPerBit / 3) {
							pWave0 += encodew * 3.0D / 2.0D;
							signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave0));
							++z;
						}
					}
					else
					{
						double pWave2 = 1.5707963267948966D;
						while (z < samplesPerBit / 3) {
							pWave2 += encodew * 2.0D * 3.0D / 2.0D;
							signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave2));
							++z;
						}
					}
				}

				while (z < samplesPerBit * 2 / 3) {
					signal[j++] = lowLevel;
					++z;
				}

				if (i != data.length - 1 && i % 12 != 11)
				{
					if (data[i + 1] == highLevel)
					{
						while (z < samplesPerBit) {
							pWave1 += encodew * 3.0D / 2.0D;
							signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave1));
							++z;
						}
					}
					else
					{
						while (z < samplesPerBit) {
							pWave1 += encodew * 2.0D * 3.0D / 2.0D;
							signal[j++] = (short) (midLevel + (highLevel - midLevel) * Math.sin(pWave1));
							++z;
						}
					}
				}
				else
				{
					while (z < samplesPerBit) {
						signal[j++] = lowLevel;
						++z;
					}
				}
				// Carries the low bit's trailing phase into the next bit's leading segment.
				pWave0 = pWave1;
			}
		}
		return signal;
    }

    /**
     * Converts a command of space-separated hexadecimal bytes into bits, each byte followed by
     * a parity bit, and appends a checksum byte. The bits are then modulated into audio samples,
     * which are placed into a FIFO queue that is processed by another thread.
     *
     * @param command - the value to be output to the audio channel
     */
	public final void queueCommand(String command) {
		/* 00: Prepend the packet header */
		if(this.useHeader)
			command = "00 00 00 02 " + command;
		/* Split the command string based upon spaces */
		String[] byteStrings = command.split(" ");

		/* 01: Encode bit string from header */
		/* Provides a little extra time before the signal commences */
		int interByteCount = legacyProtocol ? 9 : 12;
		// Non-legacy uses one frame per byte plus one for the checksum; for example "A1 B2" gives
		// 12 × 3 = 36 values. Legacy adds two frames for the leading and trailing zero bytes.
		int bitCount = interByteCount * (byteStrings.length + 1);
		if (legacyProtocol) {
			bitCount += interByteCount * 2;
		}

		short[] bits = new short[bitCount];

		/* 02: Encode bit string from bytes */
		long checksum = 0L;
		int convertedByte;
		int targetPointer = 0;
		if (legacyProtocol) {
			String preambleByte = StringUtils.convertHexToBinary("00");
			System.arraycopy(encodeBitsWithParity(preambleByte), 0, bits, targetPointer, interByteCount);
			targetPointer += interByteCount;
		}

		for (int i = 0; i < byteStrings.length; ++i) {
			// Only bytes from index 4 on are summed. With the header, index 4 is skipped, and so
			// is index 5 when at least 255 fields follow the first six. Example without header:
			// "01 02 03 04 10 20" sums 0x10 + 0x20 = 0x30.
			if (i > 3 && !(this.useHeader && i == 4) && !(this.useHeader && i == 5 && (byteStrings.length - 6 >= 255))) {
				convertedByte = Integer.parseInt(byteStrings[i], 16);
				checksum += (long)convertedByte;
			}
			String currentByte = StringUtils.convertHexToBinary(byteStrings[i]);
			System.arraycopy(encodeBitsWithParity(currentByte), 0, bits, targetPointer, interByteCount);
			targetPointer += interByteCount;
		}

		/* Encode checksum */
		/* Sum the bytes and keep only the lowest byte */
		String interString = Long.toHexString(checksum % (long)256);
		// The sum is reduced modulo 256, and a single hex digit is padded, so 5 becomes "05" and
		// the frame gets eight bits.
		if (interString.length() == 1) {
			interString = "0" + interString;
		}

		String checksumBits = StringUtils.convertHexToBinary(interString);
		System.arraycopy(encodeBitsWithParity(checksumBits), 0, bits, targetPointer, interByteCount);
		targetPointer += interByteCount;

		if (legacyProtocol) {
			String footerSilenceByte = StringUtils.convertHexToBinary("00");
			System.arraycopy(encodeBitsWithParity(footerSilenceByte), 0, bits, targetPointer, interByteCount);
		}

		/* Modulate the complete bit array */
		short[] carrier;
		if (legacyProtocol) {
			carrier = insertCarrierGaps(bits);
		} else {
			String manufacturer = DeviceUtils.getManufacturer();
			boolean isSamsungSM = DeviceUtils.getModel().equals("SM-T111");
			// Tone shaping is used for the one listed model, or without the header on any
			// manufacturer other than the three listed; all other cases use the sine-edge shaping.
			if (isSamsungSM || (!useHeader && !"htc".equalsIgnoreCase(manufacturer) && !"coolpad".equalsIgnoreCase(manufacturer) && !"xiaomi".equalsIgnoreCase(manufacturer))) {
				carrier = modulateTones(bits);
			} else {
				carrier = modulateSamples(bits);
			}
		}
		// notifyAll must be called while holding this monitor or it throws, so the add and the
		// wake-up happen together.
		synchronized (outputQueue) {
        	outputQueue.add(carrier);
            outputQueue.notifyAll();
        }
    }

    public final boolean isRunning() {
        return running;
    }

    public final void start() {
        // Prevents a second output thread from being started for the same generator.
        if (running) {
            return;
        }
        running         = true;
        stopRequested   = false;
		Thread outputThread = new Thread(new GeneratorRunnable(this));
        outputThread.start();
    }

    public final void stop() {
        if (running) {
            running = false;
            while (stopRequested == false) {
				stopRequested = true;
            }
            // Drops any waveforms still waiting so they are not played after stopping.
            outputQueue.clear();
        }
		// Runs even when not running; release errors are ignored and the field is nulled, so this
		// track is not used again.
		try {
			if (audioTrack != null) {
				audioTrack.release();
			}
		} catch (Exception e) {}
		audioTrack = null;
    }

    /**
     * samplesPerBit: 2.64 s / (1000/44100 ms) ≈ 116.42, so 116 samples, or 116/8 = 14 with the
     * header. The AudioTrack is stereo (12), 16-bit PCM (2), on the music stream (3), in streaming
     * mode (1).
     */
    public SignalGenerator(SwipeHandler swipeHandler, int duration, int carrierFreq, int volume, short lowLevel, short highLevel, boolean useHeader) {
        // Timing is fixed regardless of the duration and carrierFreq arguments
        symbolDurationMs = 1320;
		sampleRate       = 44100;
        this.volume      = volume;
        this.lowLevel    = lowLevel;
        this.highLevel   = highLevel;
		this.useHeader	 = useHeader;

        if(useHeader)
        	samplesPerBit = (int)(((symbolDurationMs) / 1000d * 2) / (1000d / sampleRate)) / 8;
		else
			samplesPerBit = (int)(((symbolDurationMs) / 1000d * 2) / (1000d / sampleRate));

        // Four bit lengths of lowLevel, filled on the next line.
        sampleBuffer  = new short[samplesPerBit * 4];

		Arrays.fill(sampleBuffer, lowLevel);
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, 12, 2);
        audioTrack    = new AudioTrack(3, sampleRate, 12, 2, minBufferSize, 1);
        AudioUtils.setChannelVolume(audioTrack, this.volume);
    }

}
