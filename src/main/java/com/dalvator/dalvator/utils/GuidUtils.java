package com.dalvator.dalvator.utils;

import com.renletro.reader.GuidManager;

/**
 * The business serial handed to the reader SDK for one read: newRandom() makes a new one,
 * getCurrentId() returns it. The reader SDK's GuidManager holds it, so the app and the SDK share
 * one serial.
 */
public class GuidUtils {
    private static final GuidUtils instance = new GuidUtils();

    private GuidUtils() {
    }

    public static GuidUtils getInstance() {
        return instance;
    }

    public void newRandom() {
        // Replaces the serial held by GuidManager. getCurrentId returns the new one afterwards.
        GuidManager.getInstance().generateGuid();
    }

    public String getCurrentId() {
        // Reads the serial back without generating one.
        return GuidManager.getInstance().getGuid();
    }
}
