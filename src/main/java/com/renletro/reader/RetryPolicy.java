package com.renletro.reader;

/**
 * Decides whether a failed read is tried again; tryCount counts the attempts so far.
 */
public interface RetryPolicy {
    boolean tryAgain(int tryCount);
}
