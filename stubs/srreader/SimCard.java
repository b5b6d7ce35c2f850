/*
 * Stand-in: a blank ("white") SIM card, as the simulated SR reader holds it. A small GSM 11.11
 * file system: MF 3F00 with EF_ICCID 2FE2, DF_TELECOM 7F10 (EF_MSISDN 6F40, EF_SMSP 6F42) and
 * DF_GSM 7F20 (EF_IMSI 6F07). It answers SELECT, GET RESPONSE, READ/UPDATE BINARY and READ/UPDATE
 * RECORD (class A0); being blank, every EF may be updated.
 */
package srreader;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Models the SIM as a tree of File nodes with a current DF and a current EF. SELECT moves these
 * and stores a short response in pending, which GET RESPONSE then returns. The binary and record
 * commands read and write the current EF's body in place. Unlike a real SIM, it checks no CHV or
 * access conditions, so nothing has to be verified first.
 */
public class SimCard {

    /** ATR of the card (T=0). */
    public static final byte[] ATR = {0x3B, 0x16, (byte) 0x94, 0x71, 0x01, 0x01, 0x05, 0x02, 0x00};

    private static class File {
        final int fid;
        final File parent;
        final Map<Integer, File> children = new LinkedHashMap<Integer, File>();
        final byte[] body;
        final int recordLength;

        File(int fid, File parent, byte[] body, int recordLength) {
            this.fid = fid;
            this.parent = parent;
            this.body = body;
            this.recordLength = recordLength;
            if (parent != null) {
                parent.children.put(fid, this);
            }
        }

        boolean isDf() {
            return body == null;
        }
    }

    private final File mf = new File(0x3F00, null, null, 0);
    private File currentDf = mf;
    private File currentEf;
    private byte[] pending = new byte[0];

    /** A blank card with the given (up to 20-digit) ICCID. */
    public SimCard(String iccid) {
        new File(0x2FE2, mf, swapped(iccid, 10), 0);
        File telecom = new File(0x7F10, mf, null, 0);
        new File(0x6F40, telecom, filled(2 * 28), 28);
        new File(0x6F42, telecom, filled(40), 40);
        File gsm = new File(0x7F20, mf, null, 0);
        new File(0x6F07, gsm, filled(9), 0);
    }

    /** Answers one APDU with data and SW1 SW2. */
    public synchronized byte[] process(byte[] apdu) {
        if (apdu.length < 5) {
            return sw(0x67, 0x00);
        }
        if ((apdu[0] & 0xFF) != 0xA0) {
            return sw(0x6E, 0x00);
        }
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        int p3 = apdu[4] & 0xFF;
        byte[] data = Arrays.copyOfRange(apdu, 5, apdu.length);
        switch (ins) {
            case 0xA4:
                return select(data);
            case 0xC0:
                return p3 > pending.length ? sw(0x67, pending.length) : withSw(Arrays.copyOf(pending, p3));
            case 0xB0:
            case 0xD6: {
                if (currentEf == null || currentEf.recordLength != 0) {
                    return sw(0x94, 0x00);
                }
                int offset = p1 << 8 | p2;
                int len = ins == 0xB0 ? p3 : data.length;
                if (offset + len > currentEf.body.length) {
                    return sw(0x67, 0x00);
                }
                if (ins == 0xB0) {
                    return withSw(Arrays.copyOfRange(currentEf.body, offset, offset + len));
                }
                System.arraycopy(data, 0, currentEf.body, offset, len);
                return sw(0x90, 0x00);
            }
            case 0xB2:
            case 0xDC: {
                if (currentEf == null || currentEf.recordLength == 0) {
                    return sw(0x94, 0x00);
                }
                int rl = currentEf.recordLength;
                // Only absolute record addressing is accepted here (P2 04 with P1 from 1 up). GSM
                // 11.11 also defines current (P1 00), next (02) and previous (03) modes, which a
                // real card answers but which get 94 02 in this stub.
                if (p2 != 0x04 || p1 < 1 || p1 * rl > currentEf.body.length) {
                    return sw(0x94, 0x02);
                }
                int len = ins == 0xB2 ? p3 : data.length;
                if (len != rl) {
                    return sw(0x67, rl);
                }
                if (ins == 0xB2) {
                    return withSw(Arrays.copyOfRange(currentEf.body, (p1 - 1) * rl, p1 * rl));
                }
                System.arraycopy(data, 0, currentEf.body, (p1 - 1) * rl, rl);
                return sw(0x90, 0x00);
            }
            default:
                return sw(0x6D, 0x00);
        }
    }

    private byte[] select(byte[] data) {
        if (data.length != 2) {
            return sw(0x67, 0x00);
        }
        int fid = (data[0] & 0xFF) << 8 | (data[1] & 0xFF);
        File f = fid == 0x3F00 ? mf
                : currentDf.children.containsKey(fid) ? currentDf.children.get(fid)
                : currentDf.parent != null && currentDf.parent.fid == fid ? currentDf.parent
                : currentDf.parent != null ? currentDf.parent.children.get(fid) : null;
        if (f == null) {
            return sw(0x94, 0x04);
        }
        if (f.isDf()) {
            currentDf = f;
            currentEf = null;
        } else {
            currentEf = f;
        }
        // GSM response: RFU(2) size(2) fid(2) type(1) ... structure at 13, record length at 14
        pending = new byte[15];
        int size = f.isDf() ? 0 : f.body.length;
        pending[2] = (byte) (size >> 8);
        pending[3] = (byte) size;
        pending[4] = (byte) (f.fid >> 8);
        pending[5] = (byte) f.fid;
        pending[6] = (byte) (f == mf ? 1 : f.isDf() ? 2 : 4);
        pending[13] = (byte) (f.recordLength == 0 ? 0 : 1);
        pending[14] = (byte) f.recordLength;
        return sw(0x9F, pending.length);
    }

    private static byte[] filled(int n) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) 0xFF);
        return b;
    }

    private static byte[] swapped(String digits, int len) {
        byte[] b = filled(len);
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int k = i / 2;
            b[k] = i % 2 == 0 ? (byte) (0xF0 | d) : (byte) ((b[k] & 0x0F) | d << 4);
        }
        return b;
    }

    private static byte[] withSw(byte[] data) {
        byte[] out = Arrays.copyOf(data, data.length + 2);
        out[data.length] = (byte) 0x90;
        return out;
    }

    private static byte[] sw(int sw1, int sw2) {
        return new byte[]{(byte) sw1, (byte) sw2};
    }
}
