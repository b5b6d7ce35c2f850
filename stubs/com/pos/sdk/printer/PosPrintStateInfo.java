package com.pos.sdk.printer;

/** Stand-in for the POS SDK's print state (com.pos.sdk.printer): 1 done, 2 printing, 4 no paper. */
public class PosPrintStateInfo {
    public int mState;
    public int mHavePaper;
}
