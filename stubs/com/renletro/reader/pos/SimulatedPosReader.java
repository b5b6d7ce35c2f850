/*
 * Stand-in: the card readers of the POS terminals POSCardReader drives (the five vendor classes
 * beside this one are this same simulated terminal): the IC card slot is srreader.SimSlot and the
 * NFC reader's field is srreader.NfcField. The field is on from init (or findIDCard) to
 * stopFindIDCard; transceive appends the link status byte 0 to the card's answer.
 */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import srreader.IdCard;
import srreader.NfcField;
import srreader.SimCard;
import srreader.SimSlot;

public abstract class SimulatedPosReader implements IPOSCardReader {
    private static final int NFC_B = 2;

    private boolean fieldOn;
    private SimCard powered;

    public void init() {
        fieldOn = true;
    }

    public boolean findIDCard(NfcAdapter.ReaderCallback callback) {
        fieldOn = true;
        IdCard card = NfcField.card;
        if (card != null && callback != null) {
            callback.onTagDiscovered(Tag.createMockTag(card.getNumber(), new int[]{NFC_B}, new Bundle[]{new Bundle()}, 0));
        }
        return true;
    }

    public void stopFindIDCard() {
        fieldOn = false;
    }

    public byte[] transceive(byte[] apdu) {
        IdCard card = NfcField.card;
        if (!fieldOn || card == null) {
            return null;
        }
        byte[] answer = card.process(apdu);
        byte[] withStatus = new byte[answer.length + 1];
        System.arraycopy(answer, 0, withStatus, 0, answer.length);
        return withStatus;
    }

    public boolean icCardPowerOn() {
        powered = SimSlot.card;
        return powered != null;
    }

    public void icCardPowerOff() {
        powered = null;
    }

    public byte[] icCardTransmitApdu(byte[] apdu) {
        return powered == null ? null : powered.process(apdu);
    }
}
