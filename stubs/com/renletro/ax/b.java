/*
 * Stand-in: the obfuscated FastBle-style BLE library the reader SDK bundles. Only the members the
 * SDK calls; this build has no BLE reader, so a BLE connect fails plainly.
 */
package com.renletro.ax;

import android.bluetooth.BluetoothDevice;

/** A BLE device. */
public class b {
    private final BluetoothDevice device;

    public b(BluetoothDevice device) {
        this.device = device;
    }

    /** Its MAC address. */
    public String a() {
        return device == null ? "" : device.getAddress();
    }

    public BluetoothDevice d() {
        return device;
    }
}
