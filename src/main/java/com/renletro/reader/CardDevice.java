/*
 * Declares the operations of a card reader device: opening and closing it, powering on a card,
 * exchanging APDU packets, opening, reading, authenticating and closing an identity card, and
 * attaching a state listener.
 */
package com.renletro.reader;

import com.renletro.packet.ApduPacket;

public interface CardDevice {
    public int open();

    public int close();

    public ApduPacket cardPowerOn();

    public int state();

    public ApduPacket transCmd(ApduPacket command);

    public ApduPacket openId();

    public ApduPacket readInfo(ApduPacket command);

    public ApduPacket authId(ApduPacket command);

    public int closeId();

    public ApduPacket transmitAPDU(ApduPacket apdu);

    public void setStateAdapter(ReaderStateListener listener);
}
