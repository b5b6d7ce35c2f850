/*
 * Stand-in: the IC card reader interface of the Shida POS service (com.start.smartpos), over the
 * simulated slot srreader.SimSlot.
 */
package com.renletro.iccreader;

import srreader.SimCard;
import srreader.SimSlot;

public class IccReader {
    private SimCard powered;

    public boolean powerOn() throws android.os.RemoteException {
        powered = SimSlot.card;
        return powered != null;
    }

    public void powerOff() throws android.os.RemoteException {
        powered = null;
    }

    public byte[] transmit(byte[] apdu) throws android.os.RemoteException {
        return powered == null ? null : powered.process(apdu);
    }
}
