/*
 * Stand-in: the obfuscated FastBle-style BLE library the reader SDK bundles. Only the members the
 * SDK calls; this build has no BLE reader, so a BLE connect fails plainly.
 */
package com.renletro.aw;

import android.bluetooth.BluetoothGatt;

/** Connection callback: start, disconnected, failed, connected. */
public abstract class b {
    public abstract void a();

    public abstract void a(boolean activeDisconnect, com.renletro.ax.b device, BluetoothGatt gatt, int status);

    public abstract void a(com.renletro.ax.b device, com.renletro.ay.a exception);

    public abstract void a(com.renletro.ax.b device, BluetoothGatt gatt, int status);
}
