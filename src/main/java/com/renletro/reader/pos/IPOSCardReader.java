package com.renletro.reader.pos;

import android.nfc.NfcAdapter;

import com.renletro.nfc.Transceiver;

/**
 * A POS terminal's card readers as POSCardReader drives them: the NFC reader that finds an ID card
 * and relays APDUs to it (transceive), and the IC card slot.
 */
public interface IPOSCardReader extends Transceiver {
    void init();

    /**
     * The platform's reader-mode callback, told of each tag the search finds.
     */
    boolean findIDCard(NfcAdapter.ReaderCallback callback);

    void stopFindIDCard();

    boolean icCardPowerOn();

    /**
     * Pairs with icCardPowerOn.
     */
    void icCardPowerOff();

    /** The card's answer (data and SW), or null. */
    byte[] icCardTransmitApdu(byte[] apdu);
}
