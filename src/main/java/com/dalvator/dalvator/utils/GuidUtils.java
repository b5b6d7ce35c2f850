package com.dalvator.dalvator.utils;

import java.util.Locale;
import java.util.UUID;

/**
 * The business serial handed to the reader SDK for one read: newRandom() makes a new one,
 * getCurrentId() returns it (making one first if there is none yet). Same format as
 * com.renletro.reader.GuidManager's GUID (an upper-case random UUID).
 */
public class GuidUtils {
    private static volatile GuidUtils instance;
    private String currentId;

    private GuidUtils() {
    }

    public static GuidUtils getInstance() {
        if (instance == null) {
            synchronized (GuidUtils.class) {
                if (instance == null) {
                    instance = new GuidUtils();
                }
            }
        }
        return instance;
    }

    public synchronized void newRandom() {
        currentId = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
    }

    public synchronized String getCurrentId() {
        if (currentId == null) {
            newRandom();
        }
        return currentId;
    }
}
