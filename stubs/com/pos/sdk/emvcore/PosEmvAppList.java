package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel's candidate application (com.pos.sdk.emvcore): AID, label. */
public class PosEmvAppList {
    public byte[] AID;
    public String AppName;
}
