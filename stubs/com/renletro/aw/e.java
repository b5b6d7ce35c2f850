/*
 * Stand-in: the obfuscated FastBle-style BLE library the reader SDK bundles. Only the members the
 * SDK calls; this build has no BLE reader, so a BLE connect fails plainly.
 */
package com.renletro.aw;

/** Notification callback: failure, data changed, enabled. */
public abstract class e {
    public abstract void a(com.renletro.ay.a exception);

    public abstract void a(byte[] data);

    public abstract void c();
}
