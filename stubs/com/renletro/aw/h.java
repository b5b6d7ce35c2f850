/*
 * Stand-in: the obfuscated FastBle-style BLE library the reader SDK bundles. Only the members the
 * SDK calls; this build has no BLE reader, so a BLE connect fails plainly.
 */
package com.renletro.aw;

/** Write callback: a packet written, failure. */
public abstract class h {
    public abstract void a(int current, int total, byte[] data);

    public abstract void a(com.renletro.ay.a exception);
}
