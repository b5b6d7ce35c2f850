/*
 * Stand-in: the Newland ME SDK's entry point. It hands out the one device manager of the
 * simulated N-series terminal (see DeviceManager).
 */
package com.newland.me;

public class ConnUtils {
    private static final DeviceManager MANAGER = new DeviceManager();

    public static DeviceManager getDeviceManager() {
        return MANAGER;
    }
}
