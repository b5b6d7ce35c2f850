/*
 * Stand-in: the Telpo terminal's IC card reader, over the simulated slot srreader.SimSlot.
 */
package com.telpo.tps550.api.reader;

import android.content.Context;

import srreader.SimCard;
import srreader.SimSlot;

public class SmartCardReader {
    private boolean open;
    private SimCard powered;

    public SmartCardReader(Context context) {
    }

    public boolean open() {
        open = true;
        return true;
    }

    public void close() {
        open = false;
        powered = null;
    }

    public boolean iccPowerOn() {
        powered = open ? SimSlot.card : null;
        return powered != null;
    }

    public void iccPowerOff() {
        powered = null;
    }

    /** The card's answer (data and SW), or null when no card is powered. */
    public byte[] transmit(byte[] apdu) {
        return powered == null ? null : powered.process(apdu);
    }
}
