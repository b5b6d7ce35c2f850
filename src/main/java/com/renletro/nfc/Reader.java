package com.renletro.nfc;

import com.renletro.packet.ApduPacket;

import java.io.IOException;

/**
 * Relays the NFC ID card read between the decode server and the card: each server frame's data
 * is a card APDU, and the card's answer goes back in a frame carrying the same command byte
 * (0x90 open, 0xA4 authenticate, 0xA5 read) and status 0.
 *
 * The auth-server key is not in this code: getAuthServerKey returns a zeroed 3DES key.
 */
public class Reader {

    /** First command to a second-generation ID card: read its 8-byte card number. */
    private static final byte[] OPEN_ID = {0x00, 0x36, 0x00, 0x00, 0x08};

    /**
     * Set by the last relay: 0 on success, otherwise that step's error code.
     */
    private int failCode;

    public byte[] getAuthServerKey() {
        return new byte[24];
    }

    public int getFailCode() {
        return failCode;
    }

    public byte[] openId(Transceiver link) {
        return relay(link, OPEN_ID, (byte) 0x90, -10104);
    }

    public byte[] authId(Transceiver link, byte[] serverFrame) {
        return relay(link, apduOf(serverFrame), (byte) 0xA4, -10113);
    }

    public byte[] readInfo(Transceiver link, byte[] serverFrame) {
        return relay(link, apduOf(serverFrame), (byte) 0xA5, -10119);
    }

    private static byte[] apduOf(byte[] serverFrame) {
        try {
            return new ApduPacket().parse(serverFrame).getData();
        } catch (IOException e) {
            return null;
        }
    }

    private byte[] relay(Transceiver link, byte[] apdu, byte command, int error) {
        failCode = 0;
        // A frame that fails to parse gives a null APDU, so the card is never sent anything and
        // the step fails.
        byte[] answer = apdu == null ? null : link.transceive(apdu);
        // The answer needs at least two card bytes plus the trailing link status byte, and that
        // status must be 0.
        if (answer == null || answer.length < 3 || answer[answer.length - 1] != 0) {
            failCode = error;
            return null;
        }
        // Drops the link status byte. For example, a 10-byte answer gives 9 data bytes, LEN 11 and
        // a 16-byte frame.
        byte[] cardAnswer = new byte[answer.length - 1];
        System.arraycopy(answer, 0, cardAnswer, 0, cardAnswer.length);
        return new ApduPacket().setCommand(command).setStatus((byte) 0).setData(cardAnswer).toBytes();
    }
}
