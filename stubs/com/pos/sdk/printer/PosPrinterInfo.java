package com.pos.sdk.printer;

/** Stand-in for the POS SDK's printer info (com.pos.sdk.printer): head width in dots, paper present. */
public class PosPrinterInfo {
    public int mPixelX;
    public int mHavePaper;
    public int mState;
}
