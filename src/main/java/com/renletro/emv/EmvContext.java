package com.renletro.emv;

import com.pos.sdk.emvcore.PosEmvCoreManager;

/** The EMV kernel the PIN entry reports its result to. */
public class EmvContext {
    public static PosEmvCoreManager emvHandler = PosEmvCoreManager.getDefault();

    private EmvContext() {
    }
}
