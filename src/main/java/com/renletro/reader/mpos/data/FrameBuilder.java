/*
 * Assembles reader frames through chained setters on one builder. encode lays the fields into a
 * byte array whose layout and length field depend on whether frameType is 0 or 1. It returns null
 * for any other type or when a copy fails. calcCrc encodes the frame again and hands its middle
 * bytes to CrcUtil. ReaderSession.readFrame fills the same setters from incoming bytes, and
 * ReaderSession.send writes what encode returns.
 */
package com.renletro.reader.mpos.data;

import com.renletro.util.ByteUtil;
import com.renletro.log.Logger2;

public class FrameBuilder {
    protected byte[] header;
    protected byte[] version;
    protected byte frameType;
    protected byte[] payload;
    protected byte cmd;
    protected byte subCmd;
    protected byte endFlag;
    protected byte[] trailer;
    protected byte[] extraHeader;
    protected ReaderSession session;

    public byte getFrameType() {
        return frameType;
    }

    public FrameBuilder setCmd(byte cmd) {
        this.cmd = cmd;
        return this;
    }

    /**
     * Copies length bytes from offset into a new payload array. An overlong length is cut to what
     * remains: offset 5 and length 10 on 8 bytes copies 3. If offset is past the end, the length
     * goes negative and the previous payload is kept.
     */
    public FrameBuilder setPayloadRange(int offset, int length, byte... payload) {
        if (offset + length > payload.length) length = payload.length - offset;
        if (length < 0) return this;
        this.payload = new byte[length];
        System.arraycopy(payload, offset, this.payload, 0, length);
        return this;
    }

    public FrameBuilder setSession(ReaderSession session) {
        this.session = session;
        return this;
    }

    /**
     * Defaults are a 3-byte header, version {2, 0}, type 0, sub command 2, end flag 3, an empty
     * trailer and a two-byte zero extra header.
     */
    public FrameBuilder() {
        header = new byte[]{4, 4, 4};
        payload = new byte[0];
        cmd = 0x00;
        frameType = 0x00;
        version = new byte[]{2, 0};
        subCmd = 0x02;
        endFlag = 0x03;
        trailer = new byte[]{};
        extraHeader = new byte[2];
    }

    public FrameBuilder setHeader(byte... header) {
        // The given array itself is stored, not a copy, so later changes to it show up in encode.
        // The same holds for version, extraHeader and trailer.
        this.header = header;
        return this;
    }

    public FrameBuilder setFrameType(byte frameType) {
        this.frameType = frameType;
        return this;
    }

    public FrameBuilder setVersion(byte... version) {
        this.version = version;
        return this;
    }

    public byte[] getPayload() {
        return payload;
    }

    public FrameBuilder setSubCmd(byte subCmd) {
        this.subCmd = subCmd;
        return this;
    }

    public FrameBuilder setExtraHeader(byte... extraHeader) {
        this.extraHeader = extraHeader;
        return this;
    }

    // layout: header, cmd, version, 2-byte length, frame type, sub command,
    // [extra header for type 0], payload, end flag, trailer
    public byte[] encode() {
        byte[] bytes = null;
        try {
            byte[] payload = getPayload();
            if (frameType == 0x00 /*chengxu*/) {
                // Two bytes are always reserved for the extra header and two for the trailer. A
                // shorter array leaves zeros there, while a longer one makes arraycopy throw,
                // which the catch turns into null. With the defaults and no payload this is 15
                // bytes.
                bytes = new byte
                        [
                        header.length +
                                1 +
                                version.length +
                                2 +
                                1 +
                                1 +
                                2 +
                                payload.length +
                                1 +
                                2];
                int offset = 0;
                System.arraycopy(header, 0, bytes, offset, header.length);
                offset += header.length;
                bytes[offset++] = cmd;
                System.arraycopy(version, 0, bytes, offset, version.length);
                offset += version.length;
                // The length counts frame type, sub command, the two extra-header bytes and the
                // payload, so an empty payload gives 4. Only the first two bytes of the ByteUtil
                // result are copied.
                byte[] temp = ByteUtil.intToBytes(payload.length + 1 + 2 + 1, true);
                System.arraycopy(temp, 0, bytes, offset, 2);
                offset += 2;
                bytes[offset++] = frameType;
                bytes[offset++] = subCmd;
                System.arraycopy(extraHeader, 0, bytes, offset, extraHeader.length);
                offset += extraHeader.length;
                System.arraycopy(payload, 0, bytes, offset, payload.length);
                offset += payload.length;
                bytes[offset++] = endFlag;
                System.arraycopy(trailer, 0, bytes, offset, trailer.length);
            } else if (frameType == 0x01 /*shuju*/) {
                bytes = new byte
                        [
                        header.length +
                                1 +
                                version.length +
                                2 +
                                1 +
                                1 +
                                payload.length +
                                1 +
                                2];
                int offset = 0;
                System.arraycopy(header, 0, bytes, offset, header.length);
                offset += header.length;
                bytes[offset++] = cmd;
                System.arraycopy(version, 0, bytes, offset, version.length);
                offset += version.length;
                // With no extra header, the length is the payload length plus 2.
                byte[] temp = ByteUtil.intToBytes(payload.length + 1 + 1, true);
                System.arraycopy(temp, 0, bytes, offset, 2);
                offset += 2;
                bytes[offset++] = frameType;
                bytes[offset++] = subCmd;
                System.arraycopy(payload, 0, bytes, offset, payload.length);
                offset += payload.length;
                bytes[offset++] = endFlag;
                System.arraycopy(trailer, 0, bytes, offset, trailer.length);
            }
        } catch (Exception ex) {
            Logger2.logError("all bytes err", ex);
            bytes = null;
        }
        // Stays null when frameType is neither 0 nor 1.
        return bytes;
    }

    public FrameBuilder setEndFlag(byte endFlag) {
        this.endFlag = endFlag;
        return this;
    }

    public FrameBuilder setTrailer(byte... trailer) {
        this.trailer = trailer;
        return this;
    }

    public byte[] calcCrc() {
        byte[] crc = null;
        try {
            byte[] bytes = encode();
            // Drops the first three bytes (the default header length) and the last two (the
            // trailer slot), so a 15-byte frame passes 10 bytes to CrcUtil. If encode returned
            // null, the exception is logged and null is returned.
            byte[] met = new byte[bytes.length - 3 - 2];
            System.arraycopy(bytes, 3, met, 0, met.length);
            crc = CrcUtil.calc(met, 0, met.length);
        } catch (Exception ex) {
            Logger2.logError("calcCrc err", ex);
        }
        return crc;
    }

    public FrameBuilder setPayload(byte... payload) {
        // Copies all of payload into a fresh array.
        return setPayloadRange(0, payload.length, payload);
    }
}
