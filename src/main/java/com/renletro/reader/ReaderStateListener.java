package com.renletro.reader;

/**
 * Told of each reader / server state change (0 idle ... 3 connected, 4-6 server link, 7 sending,
 * 10 reading, 16 decoded).
 */
public interface ReaderStateListener {
    void stateChanged(int state);
}
