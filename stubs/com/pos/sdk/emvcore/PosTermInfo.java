package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel's transaction settings (com.pos.sdk.emvcore). */
public class PosTermInfo {
    /** 9C transaction type (0x02 here means goods and services, stored as 00). */
    public byte bTransType;
    public byte bTermEcSpt;
    public byte bForcedOnline;
    public byte bBypassPIN;
    public byte bHolderConfirm;
    public byte bSurportPSESel = 1;
    public byte bExceptionFile;

    PosTermInfo copy() {
        PosTermInfo t = new PosTermInfo();
        t.bTransType = bTransType;
        t.bTermEcSpt = bTermEcSpt;
        t.bForcedOnline = bForcedOnline;
        t.bBypassPIN = bBypassPIN;
        t.bHolderConfirm = bHolderConfirm;
        t.bSurportPSESel = bSurportPSESel;
        t.bExceptionFile = bExceptionFile;
        return t;
    }

    @Override
    public String toString() {
        return "PosTermInfo{transType=" + bTransType + ", ecSupport=" + bTermEcSpt + ", forcedOnline=" + bForcedOnline
                + ", bypassPin=" + bBypassPIN + ", pse=" + bSurportPSESel + ", exceptionFile=" + bExceptionFile + "}";
    }
}
