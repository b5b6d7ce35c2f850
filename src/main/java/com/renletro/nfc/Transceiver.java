package com.renletro.nfc;

/**
 * A contactless link to an ID card: sends one card APDU, returns the card's answer followed by
 * one link status byte (0 = ok), or null.
 */
public interface Transceiver {
    /**
     * Reader fails the step on null, on fewer than 3 bytes, or on a nonzero last byte.
     */
    byte[] transceive(byte[] apdu);
}
