package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel's terminal parameters (com.pos.sdk.emvcore): 9F33, 9F40, merchant name. */
public class PosEmvParam {
    public byte[] Capability = {(byte) 0xE0, (byte) 0xE1, (byte) 0xC8};
    public byte[] ExCapability = {(byte) 0x60, 0x00, (byte) 0xF0, (byte) 0xA0, 0x01};
    public byte[] MerchName = new byte[40];

    PosEmvParam copy() {
        PosEmvParam p = new PosEmvParam();
        p.Capability = Capability.clone();
        p.ExCapability = ExCapability.clone();
        p.MerchName = MerchName.clone();
        return p;
    }

    @Override
    public String toString() {
        return "PosEmvParam{Capability=" + java.util.Arrays.toString(Capability) + "}";
    }
}
