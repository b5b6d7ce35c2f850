/*
 * Stand-in: the China Unicom SAM protocol library's packet codec (used only when the app key is
 * "unicom_china"). Frame: 0x02, length (2 bytes, big-endian, counting itself, the mode byte and
 * the data), mode, data, 0x03.
 */
package union.IdcardpackInterface;

public class PacketCodec {

    public static void encode(byte[] data, short dataLen, byte[] out, short[] outLen, int mode) {
        int len = 2 + 1 + dataLen;
        out[0] = 0x02;
        out[1] = (byte) (len >> 8);
        out[2] = (byte) len;
        out[3] = (byte) mode;
        System.arraycopy(data, 0, out, 4, dataLen);
        out[4 + dataLen] = 0x03;
        outLen[0] = (short) (len + 2);
    }
}
