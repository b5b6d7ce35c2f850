/*
 * Stand-in: the Newland audio-jack swipe reader (obfuscated a_2 in the SDK). No dongle is
 * plugged in here: the reader from a(Context, listener) waits for a device, sends nothing and
 * reports no swipe.
 */
package com.newland.c;

import android.content.Context;

import com.renletro.device.ReaderWrapper;

public abstract class a_2 {

    public static a_2 a(Context context, ReaderWrapper.ReaderListener listener) {
        return new a_2() {
            private boolean released;

            public void a() {
                released = true;
            }

            public void a(int value) {
            }

            public void a(boolean flag) {
            }

            public boolean a(byte[] data) {
                return false;
            }

            public boolean b() {
                return false;
            }

            public ReaderWrapper.ReaderState c() {
                return released ? ReaderWrapper.ReaderState.STATE_IDLE : ReaderWrapper.ReaderState.STATE_WAITING_FOR_DEVICE;
            }

            public void d() {
            }

            public void e() {
            }

            public boolean f() {
                return false;
            }
        };
    }

    public abstract void a();

    public abstract void a(int value);

    public abstract void a(boolean flag);

    public abstract boolean a(byte[] data);

    public abstract boolean b();

    public abstract ReaderWrapper.ReaderState c();

    public abstract void d();

    public abstract void e();

    public abstract boolean f();
}
