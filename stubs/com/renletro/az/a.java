/*
 * Stand-in: the obfuscated FastBle-style BLE library the reader SDK bundles. Only the members the
 * SDK calls; this build has no BLE reader, so a BLE connect fails plainly.
 */
package com.renletro.az;

/** Scan rule. */
public class a {
    public static class a_2 {
        public a_2 a(boolean autoConnect) {
            return this;
        }

        public a a() {
            return new a();
        }
    }
}
