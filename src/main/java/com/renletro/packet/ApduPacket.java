package com.renletro.packet;

import java.io.IOException;

/**
 * Frame exchanged with the reader and the decode server:
 * NAD(2) LEN(2, little-endian, = |CLS INS DATA|) CLS INS DATA SUM, where SUM is the XOR of the
 * LEN, CLS, INS and DATA bytes. INS carries the command (type), CLS the status (sub-type) byte.
 */
public class ApduPacket {

    private byte[] nad = new byte[2];
    private byte cls;
    private byte ins;
    private byte[] data = new byte[0];

    public ApduPacket setNad(byte[] nad) {
        // Copies both bytes, so a later setTag never writes into the caller's array. Fewer than
        // two bytes throws.
        this.nad = new byte[]{nad[0], nad[1]};
        return this;
    }

    /**
     * The destination tag, carried in the first NAD byte.
     */
    public ApduPacket setTag(byte tag) {
        this.nad[0] = tag;
        return this;
    }

    public ApduPacket setCls(byte cls) {
        this.cls = cls;
        return this;
    }

    public ApduPacket setStatus(byte status) {
        return setCls(status);
    }

    public ApduPacket setSubType(byte subType) {
        return setCls(subType);
    }

    public ApduPacket setParam(byte param) {
        return setCls(param);
    }

    public ApduPacket setIns(byte ins) {
        this.ins = ins;
        return this;
    }

    public ApduPacket setCommand(byte command) {
        return setIns(command);
    }

    public ApduPacket setType(byte type) {
        return setIns(type);
    }

    public ApduPacket setCmd(byte cmd) {
        return setIns(cmd);
    }

    public ApduPacket setData(byte[] data) {
        // The array is kept, not copied, so changing it after this call changes what toBytes
        // writes. Null means no data.
        this.data = data == null ? new byte[0] : data;
        return this;
    }

    public ApduPacket setDataByte(byte b) {
        return setData(new byte[]{b});
    }

    /** The checksum is recomputed by toBytes; the given value is not kept. */
    public ApduPacket setSum(byte sum) {
        return this;
    }

    public ApduPacket setChecksum(byte sum) {
        return setSum(sum);
    }

    /**
     * Takes a whole frame apart; a short frame or one whose length does not match throws.
     */
    public ApduPacket parse(byte[] frame) throws IOException {
        if (frame == null || frame.length < 7) {
            throw new IOException("short frame");
        }
        // Low byte first. For example, bytes 2-3 of 05 00 give len 5: 3 data bytes, a 10-byte
        // frame, and the sum at index 9.
        int len = (frame[3] & 0xFF) << 8 | (frame[2] & 0xFF);
        // LEN counts CLS and INS, so it is at least 2. Bytes past len + 5 are ignored.
        if (len < 2 || frame.length < len + 5) {
            throw new IOException("bad frame length " + len);
        }
        byte[] d = new byte[len - 2];
        System.arraycopy(frame, 6, d, 0, d.length);
        // The sum byte goes to setSum, which keeps nothing, so parsing accepts a frame whatever
        // its sum.
        return setNad(new byte[]{frame[0], frame[1]}).setCls(frame[4]).setIns(frame[5]).setData(d)
                .setSum(frame[4 + len]);
    }

    public ApduPacket setBytes(byte[] frame) throws IOException {
        return parse(frame);
    }

    public byte getCommand() {
        return ins;
    }

    public byte getType() {
        return ins;
    }

    public byte getCmd() {
        return ins;
    }

    public byte getIns() {
        return ins;
    }

    public byte getStatus() {
        return cls;
    }

    public byte getStatusCode() {
        return cls;
    }

    /**
     * Returns the held array itself.
     */
    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length + 2;
    }

    public byte[] toBytes() {
        int len = getLength();
        byte[] out = new byte[len + 5];
        out[0] = nad[0];
        out[1] = nad[1];
        // LEN holds 16 bits, so data over 65533 bytes wraps it.
        out[2] = (byte) len;
        out[3] = (byte) (len >> 8);
        out[4] = cls;
        out[5] = ins;
        System.arraycopy(data, 0, out, 6, data.length);
        // XOR of len + 2 bytes starting at index 2 (LEN through DATA), written to the last slot.
        out[out.length - 1] = checksum(out, 2, out.length - 3);
        return out;
    }

    public byte[] getBytes() {
        return toBytes();
    }

    public byte[] getRawBytes() {
        return toBytes();
    }

    public static byte checksum(byte[] b, int off, int len) {
        byte s = 0;
        for (int i = off; i < off + len; i++) {
            s ^= b[i];
        }
        return s;
    }
}
