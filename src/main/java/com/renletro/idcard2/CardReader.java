package com.renletro.idcard2;

/**
 * An IC card slot: power the card on, exchange APDUs with it, power it off. SerialNumberGen runs
 * the SIM file commands over it.
 */
public interface CardReader {
    boolean cardPowerOn();

    byte[] transmitCard(byte[] apdu);

    void cardPowerOff();
}
