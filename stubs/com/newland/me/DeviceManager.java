/*
 * Stand-in: the Newland ME SDK's device manager, over a simulated N-series terminal (serial
 * number N900000001) whose IC card reader is the simulated slot srreader.SimSlot. The device is
 * there only between connect and disconnect.
 */
package com.newland.me;

import android.content.Context;

import com.newland.mtype.Device;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.nseries.NSConnV100ConnParams;

public class DeviceManager {
    private Device device;
    private String driverName;

    public void init(Context context, String driverName, NSConnV100ConnParams params, DeviceEventListener listener) {
        this.driverName = driverName;
    }

    public void connect() {
        if (driverName == null) {
            throw new IllegalStateException("device manager not initialised");
        }
        device = new Device("N900000001");
    }

    public void disconnect() {
        device = null;
    }

    public Device getDevice() {
        if (device == null) {
            throw new IllegalStateException("device not connected");
        }
        return device;
    }
}
