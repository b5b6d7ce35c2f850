/*
 * Stand-in: the obfuscated FastBle-style BLE library the reader SDK bundles. Only the members the
 * SDK calls; this build has no BLE reader, so a BLE connect fails plainly.
 */
package com.renletro.au;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.renletro.aw.b;
import com.renletro.aw.e;
import com.renletro.aw.h;

/** BLE manager. */
public class a {
    private static final a INSTANCE = new a();
    private Application application;

    public static a a() {
        return INSTANCE;
    }

    public void a(Application application) {
        this.application = application;
    }

    /** Whether BLE is supported: no BLE reader is reachable in this build. */
    public boolean k() {
        return false;
    }

    public void a(com.renletro.az.a scanRule) {
    }

    public a a(boolean enableLog) {
        return this;
    }

    public a a(long timeout) {
        return this;
    }

    public a a(int count) {
        return this;
    }

    /** Connect: reports the start, then the failure. */
    public void a(String mac, b callback) {
        callback.a();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        com.renletro.ax.b device = new com.renletro.ax.b(adapter == null ? null : adapter.getRemoteDevice(mac));
        callback.a(device, new com.renletro.ay.a(-1, "BLE is not available"));
    }

    public void a(com.renletro.ax.b device, String service, String characteristic, byte[] data, boolean split, h callback) {
        callback.a(new com.renletro.ay.a(-1, "not connected"));
    }

    public void a(com.renletro.ax.b device, String service, String characteristic, e callback) {
        callback.a(new com.renletro.ay.a(-1, "not connected"));
    }

    public boolean a(com.renletro.ax.b device, String service, String characteristic) {
        return false;
    }

    public void m() {
    }

    public void n() {
    }
}
