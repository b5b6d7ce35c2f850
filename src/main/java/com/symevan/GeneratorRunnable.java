package com.symevan;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * The output thread of SignalGenerator: takes each modulated command from the queue and plays
 * it, after four bits of low level, on both channels of the stereo track.
 */
final class GeneratorRunnable implements Runnable {
    private final SignalGenerator generator;

    GeneratorRunnable(SignalGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void run() {
        AudioTrack track = generator.audioTrack;
        List queue = generator.outputQueue;
        track.play();
        while (!generator.stopRequested) {
            short[] carrier = null;
            synchronized (queue) {
                // The 10 ms timed wait means stopRequested is checked again at least every 10 ms,
                // even if nothing ever calls notify on the queue.
                while (!generator.stopRequested && queue.isEmpty()) {
                    try {
                        queue.wait(10);
                    } catch (InterruptedException e) {
                    }
                }
                // The wait also ends on a stop request with the queue still empty, so the queue is
                // checked again before anything is removed.
                if (!queue.isEmpty()) {
                    carrier = (short[]) queue.remove(0);
                }
            }
            if (carrier != null) {
                // This runs outside the lock, so producers can add commands while one is playing.
                // The lead-in always goes out before its command.
                write(track, generator.sampleBuffer);
                write(track, carrier);
            }
        }
        // stop() is called only once the loop has ended. If the track has already been released,
        // it throws and the exception is ignored.
        try {
            track.stop();
        } catch (IllegalStateException e) {
            // released by SignalGenerator.stop()
        }
    }

    /**
     * Writes mono samples as 16-bit stereo frames, the same sample on the left and the right.
     */
    private static void write(AudioTrack track, short[] samples) {
        // Each mono sample takes four bytes: two channels of 16 bits each. For example, 100
        // samples need 400 bytes.
        ByteBuffer frames = ByteBuffer.allocate(samples.length * 4).order(ByteOrder.nativeOrder());
        for (short sample : samples) {
            frames.putShort(sample);
            frames.putShort(sample);
        }
        // flip() sets the limit to the bytes put, so remaining() is exactly the frame data to
        // write.
        frames.flip();
        track.write(frames, frames.remaining(), AudioTrack.WRITE_BLOCKING);
    }
}
