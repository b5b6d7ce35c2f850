package com.renletro.reader.mpos.data;

/**
 * CRC-16/CCITT (polynomial 0x1021, initial 0xFFFF) over len bytes from off, high byte first.
 */
public class CrcUtil {

    /**
     * For example, "123456789" in ASCII gives {0x29, 0xB1}. With len 0 the result is {0xFF, 0xFF}.
     */
    public static byte[] calc(byte[] b, int off, int len) {
        int crc = 0xFFFF;
        for (int i = off; i < off + len; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                // Bits above 16 pile up in crc, but only bit 15 is tested and only the low 16 bits
                // are returned.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
