package com.pos.sdk.card;

/** Stand-in for the POS SDK's card info (com.pos.sdk): a detected card's category, ATR/UID and slot. */
public class PosCardInfo {
    public int mCardType;
    public int mSlot;
    public byte[] mAttribute;
    public byte[] mSerialNum;
}
