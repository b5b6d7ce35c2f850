package com.pos.service;

import com.renletro.util.HexUtil;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a PBOC debit card (one application, "PBOC DEBIT", with electronic cash) that a
 * card reader stand-in can hold. It answers the ISO 7816 / EMV commands: SELECT (PSE, PPSE, AID),
 * READ RECORD, GET PROCESSING OPTIONS (contact, or qPBOC when the terminal's TTQ asks for it),
 * GET DATA, GENERATE AC, EXTERNAL AUTHENTICATE, VERIFY (plain PIN), GET CHALLENGE and PUT DATA of
 * the EC balance. Cryptograms are 3DES CBC MACs under the card key over the CDOL data and the
 * ATC; the ARPC is 3DES(ARQC xor ARC). It has no offline data authentication (no RSA keys).
 */
public class EmvCard {

    public static final String AID = "A000000333010101";
    public static final byte[] CARD_KEY = HexUtil.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    private static final String PSE = "1PAY.SYS.DDF01";
    private static final String PPSE = "2PAY.SYS.DDF01";
    private static final String CDOL1 = "9F02069F03069F1A0295055F2A029A039C019F3704";
    private static final String CDOL2 = "8A029F02069F03069F1A0295055F2A029A039C019F3704";
    private static final String PDOL = "9F66049F02069F03069F1A0295055F2A029A039C019F3704";

    private final String pan;
    private final String expiry;
    private final String pin;
    private final String track2;
    private final Map<Integer, byte[]> records = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int atc = 0x0010;
    private int lastOnlineAtc = 0x000F;
    private int pinTries = 3;
    private long ecBalance;
    private long ecLimit = 100000;
    private String selected = "";
    private byte[] lastArqc;
    private boolean arqcGiven;
    private boolean issuerAuthOk;

    /**
     * @param pan       card number
     * @param expiry    YYMMDD
     * @param pin       offline PIN
     * @param ecBalance electronic cash balance in cents
     */
    public EmvCard(String pan, String expiry, String pin, long ecBalance) {
        this.pan = pan;
        this.expiry = expiry;
        this.pin = pin;
        this.ecBalance = ecBalance;
        String panHex = pan.length() % 2 == 0 ? pan : pan + "F";
        String t2 = pan + "D" + expiry.substring(0, 4) + "2201000000000";
        track2 = t2.length() % 2 != 0 ? t2 + "F" : t2;
        records.put(0x0101, HexUtil.hexToBytes(tlv("70", tlv("57", track2) + tlv("5F20", ascii("TEST/CARDHOLDER")) + tlv("9F1F", ascii("000000")))));
        records.put(0x0102, HexUtil.hexToBytes(tlv("70", tlv("5A", panHex) + tlv("5F24", expiry) + tlv("5F25", "200101")
                + tlv("5F34", "01") + tlv("5F28", "0156") + tlv("9F07", "FF00") + tlv("8C", CDOL1)
                + tlv("8D", CDOL2) + tlv("8E", "000000000000000042031E031F00") + tlv("9F0D", "D86004A800")
                + tlv("9F0E", "0010980000") + tlv("9F0F", "D86804F800") + tlv("9F08", "0030"))));
    }

    /** The default card of the tests: PAN 6228480402564890018, PIN 123456, EC balance 100.00. */
    public static EmvCard standard() {
        return new EmvCard("6228480402564890018", "301231", "123456", 10000);
    }

    public byte[] getAtr() {
        return HexUtil.hexToBytes("3B6F00008031E06B0431050251555555555555");
    }

    public byte[] getUid() {
        return HexUtil.hexToBytes("8C2A41F3");
    }

    public synchronized long getEcBalance() {
        return ecBalance;
    }

    /** Power-on reset: nothing is selected. */
    public synchronized void reset() {
        selected = "";
        arqcGiven = false;
        issuerAuthOk = false;
    }

    /** Answers one command APDU; the result ends with the status word. */
    public synchronized byte[] transmit(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            return sw(0x6700);
        }
        // CLA is read only for PUT DATA, so a command with any class byte runs; an ISO 7816 card
        // rejects an unsupported class with 6E00.
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))) : new byte[0];
        try {
            switch (ins) {
                case 0xA4:
                    return select(new String(data, "ISO-8859-1"), data);
                case 0xB2:
                    return readRecord(p1, p2 >> 3);
                case 0xA8:
                    return gpo(data);
                case 0xCA:
                    return getData((p1 << 8) | p2);
                case 0xAE:
                    return generateAc(p1, data);
                case 0x82:
                    return externalAuthenticate(data);
                case 0x20:
                    return verify(data);
                case 0x84:
                    byte[] ch = new byte[8];
                    random.nextBytes(ch);
                    return ok(ch);
                case 0xDA:
                    return putData((p1 << 8) | p2, data, (cla & 0x04) != 0);
                default:
                    return sw(0x6D00);
            }
        } catch (Exception e) {
            return sw(0x6F00);
        }
    }

    private byte[] select(String name, byte[] raw) {
        String aidHex = HexUtil.toHex(raw, raw.length);
        if (name.equals(PSE)) {
            selected = PSE;
            return ok(HexUtil.hexToBytes(tlv("6F", tlv("84", HexUtil.toHex(raw, raw.length)) + tlv("A5", tlv("88", "01")))));
        }
        if (name.equals(PPSE)) {
            selected = PPSE;
            return ok(HexUtil.hexToBytes(tlv("6F", tlv("84", HexUtil.toHex(raw, raw.length)) + tlv("A5", tlv("BF0C",
                    tlv("61", tlv("4F", AID) + tlv("50", ascii("PBOC DEBIT")) + tlv("87", "01")))))));
        }
        if (raw.length >= 5 && AID.startsWith(aidHex)) {
            selected = AID;
            arqcGiven = false;
            issuerAuthOk = false;
            return ok(HexUtil.hexToBytes(tlv("6F", tlv("84", AID) + tlv("A5", tlv("50", ascii("PBOC DEBIT")) + tlv("87", "01")
                    + tlv("9F38", PDOL) + tlv("5F2D", ascii("zh")) + tlv("9F12", ascii("PBOC DEBIT"))))));
        }
        return sw(0x6A82);
    }

    private byte[] readRecord(int rec, int sfi) {
        if (selected.equals(PSE) && sfi == 1 && rec == 1) {
            return ok(HexUtil.hexToBytes(tlv("70", tlv("61", tlv("4F", AID) + tlv("50", ascii("PBOC DEBIT")) + tlv("87", "01")))));
        }
        byte[] r = selected.equals(AID) ? records.get((sfi << 8) | rec) : null;
        return r == null ? sw(0x6A83) : ok(r);
    }

    /** PDOL data: TTQ(4) amount(6) other(6) country(2) TVR(5) currency(2) date(3) type(1) UN(4). */
    private byte[] gpo(byte[] data) throws Exception {
        if (!selected.equals(AID) || data.length < 2) {
            return sw(0x6985);
        }
        byte[] pdol = Arrays.copyOfRange(data, 2, data.length);
        atc++;
        boolean qpboc = pdol.length >= 4 && (pdol[0] & 0x20) != 0;
        if (!qpboc) {
            return ok(HexUtil.hexToBytes(tlv("80", "1C00" + "08010200")));
        }
        long amount = pdol.length >= 10 ? bcd(Arrays.copyOfRange(pdol, 4, 10)) : 0;
        boolean onlineRequested = (pdol[1] & 0x80) != 0;
        boolean offline = !onlineRequested && amount <= ecBalance && pdol.length >= 33;
        byte[] cdol = pdol.length >= 33 ? Arrays.copyOfRange(pdol, 4, 33) : pdol;
        String cid = offline ? "40" : "80";
        byte[] ac = mac(concat(cdol, new byte[]{(byte) (atc >> 8), (byte) atc}));
        if (offline) {
            ecBalance -= amount;
        } else {
            lastArqc = ac;
            arqcGiven = true;
        }
        return ok(HexUtil.hexToBytes(tlv("77", tlv("82", "0000") + tlv("94", "08010100") + tlv("9F36", String.format("%04X", atc))
                + tlv("9F26", HexUtil.toHex(ac, ac.length)) + tlv("9F27", cid) + tlv("9F10", "07010103" + (offline ? "9000" : "A000") + "00")
                + tlv("57", track2) + tlv("5F34", "01") + tlv("9F5D", String.format("%012d", ecBalance)))));
    }

    private byte[] getData(int tag) {
        switch (tag) {
            case 0x9F36:
                return ok(HexUtil.hexToBytes("9F3602" + String.format("%04X", atc)));
            case 0x9F13:
                return ok(HexUtil.hexToBytes("9F1302" + String.format("%04X", lastOnlineAtc)));
            case 0x9F17:
                return ok(HexUtil.hexToBytes("9F1701" + String.format("%02X", pinTries)));
            case 0x9F79:
                return ok(HexUtil.hexToBytes("9F7906" + String.format("%012d", ecBalance)));
            case 0x9F51:
                return ok(HexUtil.hexToBytes("9F51020156"));
            case 0x9F77:
                return ok(HexUtil.hexToBytes("9F7706" + String.format("%012d", ecLimit)));
            default:
                return sw(0x6A88);
        }
    }

    private byte[] generateAc(int p1, byte[] data) throws Exception {
        if (!selected.equals(AID)) {
            return sw(0x6985);
        }
        int requested = p1 & 0xC0;
        String cid;
        if (!arqcGiven) {
            cid = requested == 0x00 ? "00" : "80";
        } else {
            cid = requested == 0x40 && issuerAuthOk ? "40" : "00";
        }
        byte[] ac = mac(concat(data, new byte[]{(byte) (atc >> 8), (byte) atc}));
        if (cid.equals("80")) {
            lastArqc = ac;
            arqcGiven = true;
        } else if (cid.equals("40")) {
            lastOnlineAtc = atc;
        }
        String body = cid + String.format("%04X", atc) + HexUtil.toHex(ac, ac.length) + "07010103" + (cid.equals("40") ? "6000" : "A000") + "00";
        return ok(HexUtil.hexToBytes(tlv("80", body)));
    }

    private byte[] externalAuthenticate(byte[] data) throws Exception {
        // Repeats are not limited: each call recomputes issuerAuthOk against the last ARQC, even
        // after reset(). An EMV card accepts one EXTERNAL AUTHENTICATE per transaction and answers
        // a second one with 6985.
        if (lastArqc == null || data.length < 10) {
            return sw(0x6985);
        }
        byte[] expected = arpc(lastArqc, Arrays.copyOfRange(data, 8, 10));
        issuerAuthOk = Arrays.equals(expected, Arrays.copyOfRange(data, 0, 8));
        return issuerAuthOk ? sw(0x9000) : sw(0x6300);
    }

    /** The ARPC an issuer computes for an ARQC and its response code (ARC). */
    public static byte[] arpc(byte[] arqc, byte[] arc) throws Exception {
        byte[] x = arqc.clone();
        x[0] ^= arc[0];
        x[1] ^= arc[1];
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24(), "DESede"));
        return c.doFinal(x);
    }

    /**
     * Only the digit count in the low nibble of the first byte and that many digits are read. The
     * control nibble, which is 2 in an EMV plaintext PIN block, and the F filler are not checked.
     */
    private byte[] verify(byte[] block) {
        if (pinTries == 0) {
            return sw(0x6983);
        }
        int n = block.length > 0 ? block[0] & 0x0F : 0;
        String entered = HexUtil.toHex(block, block.length).substring(2, 2 + n);
        if (entered.equals(pin)) {
            pinTries = 3;
            return sw(0x9000);
        }
        pinTries--;
        return sw(0x63C0 | pinTries);
    }

    /**
     * The secure flag (CLA bit 04) and any MAC after the six balance bytes are ignored, so an
     * unsigned PUT DATA still sets the balance. A PBOC card checks the issuer MAC on this command.
     * No check against ecLimit is made either.
     */
    private byte[] putData(int tag, byte[] data, boolean secure) {
        if (tag == 0x9F79 && data.length >= 6) {
            ecBalance = bcd(Arrays.copyOfRange(data, 0, 6));
            return sw(0x9000);
        }
        return sw(0x6A80);
    }

    private static byte[] key24() {
        byte[] k = new byte[24];
        System.arraycopy(CARD_KEY, 0, k, 0, 16);
        System.arraycopy(CARD_KEY, 0, k, 16, 8);
        return k;
    }

    private static byte[] mac(byte[] data) throws Exception {
        byte[] padded = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
        padded[data.length] = (byte) 0x80;
        Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24(), "DESede"), new IvParameterSpec(new byte[8]));
        byte[] out = c.doFinal(padded);
        return Arrays.copyOfRange(out, out.length - 8, out.length);
    }

    private static long bcd(byte[] b) {
        long v = 0;
        for (byte x : b) {
            v = v * 100 + ((x >> 4) & 0x0F) * 10 + (x & 0x0F);
        }
        return v;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(a, 0, a.length);
        o.write(b, 0, b.length);
        return o.toByteArray();
    }

    private static byte[] ok(byte[] data) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) 0x90;
        return r;
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    static String tlv(String tag, String valueHex) {
        int len = valueHex.length() / 2;
        String l = len > 0xFF ? String.format("82%04X", len) : len > 0x7F ? String.format("81%02X", len) : String.format("%02X", len);
        return tag + l + valueHex;
    }

    private static String ascii(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(String.format("%02X", (int) c));
        }
        return sb.toString();
    }
}
