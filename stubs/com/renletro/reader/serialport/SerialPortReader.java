/*
 * Stand-in: the ID reader built into the TPS580M / HDX056 terminals, on a serial port. No such
 * port exists here: open fails (-1), the state stays 0 (closed) and every command gets no answer.
 */
package com.renletro.reader.serialport;

import com.renletro.packet.ApduPacket;
import com.renletro.reader.CardDevice;
import com.renletro.reader.ReaderStateListener;

public class SerialPortReader implements CardDevice {
    private ReaderStateListener listener;

    public int open() {
        if (listener != null) {
            listener.stateChanged(0);
        }
        return -1;
    }

    public int close() {
        return 0;
    }

    public ApduPacket cardPowerOn() {
        return null;
    }

    public int state() {
        return 0;
    }

    public ApduPacket transCmd(ApduPacket command) {
        return null;
    }

    public ApduPacket openId() {
        return null;
    }

    public ApduPacket readInfo(ApduPacket command) {
        return null;
    }

    public ApduPacket authId(ApduPacket command) {
        return null;
    }

    public int closeId() {
        return 0;
    }

    public ApduPacket transmitAPDU(ApduPacket apdu) {
        return null;
    }

    public void setStateAdapter(ReaderStateListener listener) {
        this.listener = listener;
    }
}
