package com.symevan;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The swipe controller's callback. The decoders report every byte as it is read and the
 * reader's state here; completed frames are queued until the host takes them.
 */
public class SwipeHandler {
    private final boolean debug;
    /**
     * These flags are volatile because the decoder threads write them and other threads read them.
     */
    private volatile boolean readable = false;
    private volatile boolean writable = false;
    private volatile boolean newVersion = false;
    private volatile String readerVersion = null;
    /**
     * This queue is unbounded. Frames pile up as long as the host does not take them.
     */
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<String>();

    public SwipeHandler(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * one byte of the frame being read, as a string of eight bits (most significant first).
     */
    public void onReadData(String bits) {
        // Logging happens only in debug mode. Otherwise each byte report is dropped.
        if (debug) {
            Log.d("SwipeHandler", "read " + bits);
        }
    }

    /**
     * a completed frame: space-separated hex bytes, already descrambled.
     */
    void onFrame(String frame) {
        // add never blocks or fails on this unbounded queue.
        frames.add(frame);
    }

    /**
     * waits up to timeoutMs for the next completed frame; null if none arrived.
     */
    public String takeFrame(long timeoutMs) throws InterruptedException {
        // With timeoutMs of 0 or less, this returns at once, giving null if no frame is waiting.
        return frames.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public boolean isWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public void setReaderVersion(String readerVersion) {
        this.readerVersion = readerVersion;
    }
}
