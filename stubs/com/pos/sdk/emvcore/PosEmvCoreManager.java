package com.pos.sdk.emvcore;

/**
 * Stand-in for the terminal's EMV kernel (com.pos.sdk.emvcore).
 */
public class PosEmvCoreManager {
    private static final PosEmvCoreManager instance = new PosEmvCoreManager();
    private int onlinePinResult = -1;
    private byte[] scriptResult;

    public static PosEmvCoreManager getDefault() {
        return instance;
    }

    public synchronized int EmvSetOnlinePinResult(int result) {
        onlinePinResult = result;
        return 0;
    }

    public synchronized byte[] EmvGetScriptResult() {
        return scriptResult;
    }
}
