package com.symevan;

/**
 * Hands a message completed by SwipeDataParser to its SwipeHandler, off the parsing thread.
 */
final class ParsedDataTask implements Runnable {
    private final SwipeDataParser parser;
    private final String data;

    ParsedDataTask(SwipeDataParser parser, String data) {
        this.parser = parser;
        this.data = data;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this task. onFrame only queues the frame.
        parser.handler.onFrame(data);
    }
}
