package com.tormerix.verify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the terminal vendor's audit trail (com.tormerix.verify): keeps the recorded data,
 * print and self-check lines in memory, in order.
 */
public class DataVerify {
    private static final DataVerify instance = new DataVerify();
    private final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static DataVerify getInstance() {
        return instance;
    }

    public void init() {
    }

    public void recordData(String line) {
        records.add(line);
    }

    public void recordPrint(String line) {
        records.add(line);
    }

    public void recordSelf(String line) {
        records.add(line);
    }

    public List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
