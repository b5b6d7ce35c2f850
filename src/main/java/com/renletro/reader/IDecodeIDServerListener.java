package com.renletro.reader;

/**
 * Told which decode server an ID read is about to use, and on which attempt.
 */
public interface IDecodeIDServerListener {
    /**
     * Called before the server is used, so it may still fail to answer.
     */
    void getThisServer(String host, int port, int attempt);
}
