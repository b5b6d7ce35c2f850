/*
 * Stand-in: the Newland terminal's IC card reader module. Slot IC1 is the simulated slot
 * srreader.SimSlot (CPU cards only); the other slots are empty.
 */
package com.newland.mtype.module.common.iccard;

import java.util.concurrent.TimeUnit;

import srreader.SimCard;
import srreader.SimSlot;

public class ICCardModule {
    private SimCard powered;

    /** The card's ATR, or null when no card is in the slot. */
    public byte[] powerOn(ICCardSlot slot, ICCardType type) {
        powered = slot == ICCardSlot.IC1 && type == ICCardType.CPUCARD ? SimSlot.card : null;
        return powered == null ? null : SimCard.ATR.clone();
    }

    public void powerOff(ICCardSlot slot, ICCardType type) {
        powered = null;
    }

    /** The card's answer (data and SW) to one APDU; an unpowered card throws. */
    public byte[] call(ICCardSlot slot, ICCardType type, byte[] apdu, long timeout, TimeUnit unit) {
        if (powered == null || slot != ICCardSlot.IC1) {
            throw new IllegalStateException("card not powered on");
        }
        return powered.process(apdu);
    }
}
