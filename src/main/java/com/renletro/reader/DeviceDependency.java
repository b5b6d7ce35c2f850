package com.renletro.reader;

/**
 * RFCOMM socket quirks by phone model. No model in this build needs one, so the connection
 * always takes the plain insecure SPP socket.
 */
public class DeviceDependency {

    /**
     * Constant false in this build, whatever the phone model.
     */
    public static boolean shouldUseFixChannel() {
        return false;
    }

    public static boolean shouldUseSecure() {
        return false;
    }
}
