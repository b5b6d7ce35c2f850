package com.symevan;

/**
 * Hands a frame completed by SwipeSignalDecoder to its SwipeHandler, off the decoding thread.
 */
final class ReadyFrameTask implements Runnable {
    private final SwipeSignalDecoder decoder;
    private final String frame;

    ReadyFrameTask(SwipeSignalDecoder decoder, String frame) {
        this.decoder = decoder;
        this.frame = frame;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this task. onFrame only queues the frame, so it never
        // blocks here.
        decoder.swipeHandler.onFrame(frame);
    }
}
