package com.tormerix.verify;

/**
 * Stand-in for the terminal vendor's audit trail (com.tormerix.verify): the recorded data, print
 * and self-check lines are dropped.
 */
public class DataVerify {
    private static final DataVerify instance = new DataVerify();

    public static DataVerify getInstance() {
        return instance;
    }

    public void init() {
    }

    public void recordData(String line) {
    }

    public void recordPrint(String line) {
    }

    public void recordSelf(String line) {
    }
}
