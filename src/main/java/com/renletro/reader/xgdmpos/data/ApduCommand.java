/*
 * Builds and checks XGD mPOS frames. The caller sets a command's fields and frame() lays them out
 * with a big-endian length. parse() rebuilds an ApduCommand from received bytes and accepts it
 * only when the XOR of its recomputed frame matches the trailing byte.
 */
package com.renletro.reader.xgdmpos.data;

/**
 * A command or response frame of the XGD mPOS: serial id (1), CLS (1), INS (1), length (2,
 * big-endian), data, checksum (XOR of all bytes before it).
 */
public class ApduCommand {

    /**
     * Shared by every instance, so serial ids rise across all commands.
     */
    private static int lastSerialId;

    private int serialId;
    private byte cls;
    private byte ins;
    private byte[] data = new byte[0];
    private byte checksum;

    public void setCommand(byte cls, byte ins) {
        this.cls = cls;
        this.ins = ins;
    }

    public byte getCls() {
        return cls;
    }

    public byte getIns() {
        return ins;
    }

    public void setData(byte... data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Example: after 255 the next id is (255 + 1) & 0xFF = 0. The id is only returned, so it takes
     * effect only when passed to setSerialId.
     */
    public synchronized int nextSerialId() {
        lastSerialId = (lastSerialId + 1) & 0xFF;
        return lastSerialId;
    }

    public void setSerialId(int serialId) {
        this.serialId = serialId;
    }

    public int getSerialId() {
        return serialId;
    }

    /**
     * XORs every frame byte except the last slot, which frame() leaves at 0, so the result does
     * not depend on the stored checksum.
     */
    public byte calcChecksum() {
        byte[] b = frame();
        byte sum = 0;
        for (int i = 0; i < b.length - 1; i++) {
            sum ^= b[i];
        }
        return sum;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public byte getChecksum() {
        return checksum;
    }

    /**
     * Writes the stored checksum, not a computed one, so that value has to be set, for example
     * from calcChecksum, before the frame is sent.
     */
    public byte[] getBytes() {
        byte[] b = frame();
        b[b.length - 1] = checksum;
        return b;
    }

    /**
     * Takes a frame apart; null when it is short or its length or checksum is wrong.
     */
    public static ApduCommand parse(byte[] b) {
        if (b == null || b.length < 6) {
            return null;
        }
        // Example: length bytes 0x00 0x02 give len 2, so a valid frame is exactly 8 bytes: five
        // header bytes, two data bytes and the checksum.
        int len = (b[3] & 0xFF) << 8 | (b[4] & 0xFF);
        if (b.length != len + 6) {
            return null;
        }
        ApduCommand apdu = new ApduCommand();
        apdu.setSerialId(b[0] & 0xFF);
        apdu.setCommand(b[1], b[2]);
        byte[] d = new byte[len];
        System.arraycopy(b, 5, d, 0, len);
        apdu.setData(d);
        apdu.setChecksum(b[b.length - 1]);
        return apdu.calcChecksum() == apdu.getChecksum() ? apdu : null;
    }

    private byte[] frame() {
        byte[] b = new byte[data.length + 6];
        b[0] = (byte) serialId;
        b[1] = cls;
        b[2] = ins;
        b[3] = (byte) (data.length >> 8);
        b[4] = (byte) data.length;
        System.arraycopy(data, 0, b, 5, data.length);
        return b;
    }
}
