package com.pos.sdk.emvcore;

import com.pos.sdk.utils.PosByteArray;
import com.pos.service.PosTerminal;
import com.renletro.util.HexUtil;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the terminal's EMV kernel (com.pos.sdk.emvcore). It runs the EMV/PBOC steps the
 * caller drives against the card in the terminal's reader (the card service stand-in, channel 1
 * contact, 4 contactless): application list (PSE/PPSE), selection, GPO with the PDOL, READ RECORD
 * of the AFL, restrictions, CVM list, risk management, terminal action analysis with GENERATE AC,
 * issuer authentication and second GENERATE AC, issuer scripts, EC balance, and the qPBOC GPO.
 * Every data element read or set is kept by tag for EmvGetTlvData; the terminal transaction
 * qualifiers (9F66) go to the card only on the contactless channel. There is no offline data
 * authentication (no CA keys): TVR "offline data authentication not performed" is set, fDDA
 * fails. Return codes: 0 ok, -31 go online, -11 declined, -4 card error, -6 no application,
 * -99 CVM not settled (try the next method); qPBOC: -70008 continue, -70009 use contact, and
 * QPbocTrans 0 AAC, 1 TC, 2 ARQC.
 */
public class PosEmvCoreManager {
    public static final int SUPPORT_ICC = 0x01;
    public static final int SUPPORT_PICC = 0x02;
    public static final int SUPPORT_QPBOC = 0x04;
    /** Contactless transactions above this many cents go to the contact interface. */
    public static final long CONTACTLESS_LIMIT = 100000;
    private static final String PSE = "315041592E5359532E4444463031";
    private static final String PPSE = "325041592E5359532E4444463031";

    private static final PosEmvCoreManager instance = new PosEmvCoreManager();

    private final Map<Integer, byte[]> tlv = new HashMap<>();
    private final List<PosEmvAppList> apps = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private PosTermInfo termInfo = new PosTermInfo();
    private PosEmvParam termPara = new PosEmvParam();
    private int channel = 1;
    private int termFunc = SUPPORT_ICC | SUPPORT_PICC | SUPPORT_QPBOC;
    private int onlinePinResult = -1;
    private int plainPinResult = -1;
    private int certResult = -1;
    private byte[] ttq = {0x26, 0x00, 0x00, (byte) 0x80};
    private byte[] scriptResult;

    public static PosEmvCoreManager getDefault() {
        return instance;
    }

    // ---- card access and TLV store ----

    private byte[] exchange(String apduHex) {
        return exchange(HexUtil.hexToBytes(apduHex));
    }

    /** Sends an APDU; returns data + SW, or null when the reader has no card. */
    private byte[] exchange(byte[] apdu) {
        PosByteArray rsp = new PosByteArray();
        PosByteArray sw = new PosByteArray();
        if (PosTerminal.cardService().transmitApduToCard(apdu, rsp, sw) != 0) {
            return null;
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(rsp.buffer, 0, rsp.buffer.length);
        o.write(sw.buffer, 0, 2);
        return o.toByteArray();
    }

    private static boolean ok(byte[] r) {
        return r != null && r.length >= 2 && r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0;
    }

    private static byte[] data(byte[] r) {
        byte[] d = new byte[r.length - 2];
        System.arraycopy(r, 0, d, 0, d.length);
        return d;
    }

    /** Stores the primitive objects of BER-TLV data, going into constructed ones. */
    private void store(byte[] d, int off, int end) {
        while (off < end) {
            int tag = d[off++] & 0xFF;
            if (tag == 0x00 || tag == 0xFF) {
                continue;
            }
            boolean constructed = (tag & 0x20) != 0;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | (d[off++] & 0xFF);
            }
            int len = d[off++] & 0xFF;
            if (len == 0x81) {
                len = d[off++] & 0xFF;
            } else if (len == 0x82) {
                len = ((d[off] & 0xFF) << 8) | (d[off + 1] & 0xFF);
                off += 2;
            }
            if (off + len > end) {
                return;
            }
            if (constructed && tag != 0x71 && tag != 0x72) {
                store(d, off, off + len);
            } else {
                byte[] v = new byte[len];
                System.arraycopy(d, off, v, 0, len);
                tlv.put(tag, v);
            }
            off += len;
        }
    }

    private void put(int tag, byte[] v) {
        tlv.put(tag, v);
    }

    /** The data element of a tag (two-byte tags may come sign-extended), or null. */
    public synchronized byte[] EmvGetTlvData(int tag) {
        byte[] v = tlv.get(tag & 0xFFFF);
        return v == null ? null : v.clone();
    }

    /** The data of a DOL (list of tag, length) from the stored elements, padded or cut. */
    private byte[] dol(byte[] list) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int i = 0;
        while (list != null && i < list.length) {
            int tag = list[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | (list[i++] & 0xFF);
            }
            int len = list[i++] & 0xFF;
            byte[] v = tag == 0x9F66 ? (channel == 1 ? null : ttq) : tlv.get(tag);
            byte[] f = new byte[len];
            if (v != null) {
                boolean numeric = tag == 0x9F02 || tag == 0x9F03 || tag == 0x5F2A || tag == 0x9F1A;
                int n = Math.min(len, v.length);
                System.arraycopy(v, numeric ? v.length - n : 0, f, numeric ? len - n : 0, n);
            }
            o.write(f, 0, len);
        }
        return o.toByteArray();
    }

    private void setBit(int tag, int index, int bit) {
        byte[] v = tlv.get(tag);
        v[index] |= bit;
    }

    // ---- set-up ----

    public synchronized int EmvEnvInit() {
        tlv.clear();
        apps.clear();
        termInfo = new PosTermInfo();
        termPara = new PosEmvParam();
        scriptResult = null;
        return 0;
    }

    public synchronized void EmvSetTransChannel(int ch) {
        channel = ch;
    }

    public synchronized void EmvSetTermFunc(int func) {
        termFunc = func;
    }

    public synchronized PosTermInfo EmvGetTermInfo() {
        return termInfo.copy();
    }

    public synchronized int EmvSetTermInfo(PosTermInfo info) {
        termInfo = info.copy();
        return 0;
    }

    public synchronized PosEmvParam EmvGetTermPara() {
        return termPara.copy();
    }

    public synchronized int EmvSetTermPara(PosEmvParam p) {
        termPara = p.copy();
        put(0x9F33, termPara.Capability.clone());
        put(0x9F40, termPara.ExCapability.clone());
        put(0x9F4E, termPara.MerchName.clone());
        return 0;
    }

    /** Pre-processing: amount (12 digits), terminal data, unpredictable number, TVR and TSI cleared. */
    public synchronized int EmvPreProc(String amount12) {
        Map<Integer, byte[]> keep = new HashMap<>();
        for (int t : new int[]{0x9F33, 0x9F40, 0x9F4E}) {
            if (tlv.containsKey(t)) {
                keep.put(t, tlv.get(t));
            }
        }
        tlv.clear();
        tlv.putAll(keep);
        scriptResult = null;
        onlinePinResult = plainPinResult = certResult = -1;
        EmvInputAmt(amount12, null);
        byte[] un = new byte[4];
        random.nextBytes(un);
        put(0x9F37, un);
        put(0x9A, HexUtil.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date())));
        put(0x9F21, HexUtil.hexToBytes(new SimpleDateFormat("HHmmss", Locale.US).format(new Date())));
        put(0x9C, new byte[]{termInfo.bTransType == 0x02 ? 0x00 : termInfo.bTransType});
        put(0x5F2A, HexUtil.hexToBytes("0156"));
        put(0x9F1A, HexUtil.hexToBytes("0156"));
        put(0x9F35, new byte[]{0x22});
        put(0x95, new byte[5]);
        put(0x9B, new byte[2]);
        if (!tlv.containsKey(0x9F33)) {
            put(0x9F33, termPara.Capability.clone());
        }
        return 0;
    }

    public synchronized int EmvInputAmt(String amount12, String other12) {
        String a = String.format(Locale.US, "%012d", amount12 == null || amount12.isEmpty() ? 0 : Long.parseLong(amount12.trim()));
        put(0x9F02, HexUtil.hexToBytes(a));
        put(0x81, java.nio.ByteBuffer.allocate(4).putInt((int) Long.parseLong(a)).array());
        put(0x9F03, HexUtil.hexToBytes(String.format(Locale.US, "%012d", other12 == null || other12.isEmpty() ? 0 : Long.parseLong(other12.trim()))));
        return 0;
    }

    // ---- application selection ----

    /** Builds the candidate list: PSE directory (contact) or PPSE (contactless). Returns 0 or -6. */
    public synchronized int EmvCreateAppList(int forLog) {
        apps.clear();
        boolean contactless = channel != 1;
        byte[] r = exchange("00A404000E" + (contactless ? PPSE : PSE) + "00");
        if (!ok(r)) {
            return r == null ? -1 : -6;
        }
        byte[] fci = data(r);
        if (contactless) {
            addEntries(fci);
        } else {
            for (int rec = 1; ; rec++) {
                byte[] rr = exchange(String.format("00B2%02X0C00", rec));
                if (!ok(rr)) {
                    break;
                }
                addEntries(data(rr));
            }
        }
        return apps.isEmpty() ? -6 : 0;
    }

    /** Adds each directory entry (61 template: 4F AID, 50 label, 87 priority) found in BER-TLV data. */
    private void addEntries(byte[] d) {
        walk(d, 0, d.length, null);
    }

    private void walk(byte[] d, int off, int end, PosEmvAppList entry) {
        while (off < end) {
            int tag = d[off++] & 0xFF;
            boolean constructed = (tag & 0x20) != 0;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | (d[off++] & 0xFF);
            }
            int len = d[off++] & 0xFF;
            if (len == 0x81) {
                len = d[off++] & 0xFF;
            }
            if (off + len > end) {
                return;
            }
            if (tag == 0x61) {
                PosEmvAppList a = new PosEmvAppList();
                walk(d, off, off + len, a);
                if (a.AID != null) {
                    apps.add(a);
                }
            } else if (constructed) {
                walk(d, off, off + len, entry);
            } else if (entry != null && tag == 0x4F) {
                entry.AID = java.util.Arrays.copyOfRange(d, off, off + len);
            } else if (entry != null && tag == 0x50) {
                entry.AppName = new String(d, off, len);
            }
            off += len;
        }
    }

    public synchronized int EmvGetAppListNum() {
        return apps.size();
    }

    public synchronized PosEmvAppList[] EmvGetReadyAppList() {
        return apps.isEmpty() ? null : apps.toArray(new PosEmvAppList[0]);
    }

    public synchronized String EmvGetAppName(int i) {
        return i < apps.size() ? apps.get(i).AppName : null;
    }

    /** SELECT of candidate {@code index}: 0, -4 on a card error, -6 when there is no such application. */
    public synchronized int EmvSelectApp(int index, int flag) {
        if (index >= apps.size()) {
            return -6;
        }
        byte[] aid = apps.get(index).AID;
        byte[] r = exchange(String.format("00A40400%02X", aid.length) + HexUtil.toHex(aid, aid.length) + "00");
        if (!ok(r)) {
            return -4;
        }
        store(data(r), 0, r.length - 2);
        put(0x4F, aid);
        put(0x9F06, aid);
        return 0;
    }

    public synchronized int EmvSelectAppForLog(int index, int forLog, int flag) {
        return EmvSelectApp(index, flag);
    }

    /** Contactless selection of the first candidate, without GPO. */
    public synchronized int PiccSelectAppNoGPO(int index) {
        if (apps.isEmpty() && EmvCreateAppList(0) != 0) {
            return -6;
        }
        return EmvSelectApp(index, 0);
    }

    // ---- contact flow ----

    public synchronized int EmvGetProcOpt() {
        byte[] pdol = dol(tlv.get(0x9F38));
        byte[] r = exchange(String.format("80A80000%02X83%02X", pdol.length + 2, pdol.length) + HexUtil.toHex(pdol, pdol.length) + "00");
        if (r == null) {
            return -4;
        }
        if (!ok(r)) {
            return -2;
        }
        byte[] d = data(r);
        if ((d[0] & 0xFF) == 0x80) {
            put(0x82, new byte[]{d[2], d[3]});
            byte[] afl = new byte[(d[1] & 0xFF) - 2];
            System.arraycopy(d, 4, afl, 0, afl.length);
            put(0x94, afl);
        } else {
            store(d, 0, d.length);
        }
        setBit(0x9B, 0, 0x00);
        return 0;
    }

    private int readAfl() {
        byte[] afl = tlv.get(0x94);
        if (afl == null) {
            return -2;
        }
        for (int i = 0; i + 3 < afl.length; i += 4) {
            int sfi = (afl[i] & 0xFF) >> 3;
            for (int rec = afl[i + 1] & 0xFF; rec <= (afl[i + 2] & 0xFF); rec++) {
                byte[] r = exchange(String.format("00B2%02X%02X00", rec, (sfi << 3) | 4));
                if (!ok(r)) {
                    return -2;
                }
                store(data(r), 0, r.length - 2);
            }
        }
        return 0;
    }

    public synchronized int EmvReadRecordData() {
        return readAfl();
    }

    /** Exception (black) file check: none of the terminal's exception file entries match. */
    public synchronized int EmvCheckException() {
        // This stub always reports no match and does not look at the exception file; an EMV kernel
        // checks the card's PAN against the terminal's exception file.
        return 0;
    }

    /** Offline data authentication: not available, so TVR byte 1 bit 8 is set. */
    public synchronized int EmvCardAuth() {
        // The stub never runs SDA, DDA or CDA and only marks offline data authentication as not
        // performed; an EMV kernel authenticates the card with the CA public keys.
        setBit(0x95, 0, 0x80);
        return 0;
    }

    /** Processing restrictions: expiry (TVR byte 2 bit 7) and effective date (bit 6). */
    public synchronized int EmvProcRestric() {
        byte[] today = tlv.get(0x9A);
        byte[] exp = tlv.get(0x5F24);
        byte[] eff = tlv.get(0x5F25);
        if (exp != null && HexUtil.toHex(exp, exp.length).compareTo(HexUtil.toHex(today, today.length)) < 0) {
            setBit(0x95, 1, 0x40);
        }
        if (eff != null && HexUtil.toHex(eff, eff.length).compareTo(HexUtil.toHex(today, today.length)) > 0) {
            setBit(0x95, 1, 0x20);
        }
        return 0;
    }

    /** The card's CVM methods in list order (1 plain PIN, 2 online PIN, 4 enciphered PIN, 0x1E signature, 0x1F none, 0x20 ID), ended by 0. */
    public synchronized int EmvGetCvmList(byte[] out) {
        java.util.Arrays.fill(out, (byte) 0);
        byte[] cvm = tlv.get(0x8E);
        int n = 0;
        for (int i = 8; cvm != null && i + 1 < cvm.length && n < out.length - 1; i += 2) {
            int m = cvm[i] & 0x3F;
            if (m == 0x03 || m == 0x05) {
                m = m == 0x03 ? 0x01 : 0x04;
            }
            if (m == 0x02 && (termPara.Capability[1] & 0x40) == 0) {
                continue;
            }
            out[n++] = (byte) m;
        }
        return n;
    }

    public synchronized int EmvSetOnlinePinResult(int result) {
        onlinePinResult = result;
        return 0;
    }

    public synchronized int EmvSetPlainVerifyResult(int result) {
        plainPinResult = result;
        return 0;
    }

    public synchronized int EmvSetCertVerifyResult(int result) {
        certResult = result;
        return 0;
    }

    /** PIN try counter of the card (GET DATA 9F17), or -1. */
    public synchronized int EmvCheckPinCnt() {
        byte[] r = exchange("80CA9F1700");
        return ok(r) ? r[3] & 0xFF : -1;
    }

    /**
     * Applies the verification results the caller set: 0 when one succeeded (9F34 records it),
     * -99 when the method failed and the next should be tried; a bypassed or missing result
     * counts as "no CVM performed".
     */
    public synchronized int EmvDoHolderVerify() {
        if (onlinePinResult == 0) {
            put(0x9F34, HexUtil.hexToBytes("420302"));
        } else if (plainPinResult == 0) {
            put(0x9F34, HexUtil.hexToBytes("010002"));
        } else if (certResult == 0) {
            put(0x9F34, HexUtil.hexToBytes("200002"));
        } else if (onlinePinResult > 0 || plainPinResult > 0 || certResult > 0 || plainPinResult == -22) {
            onlinePinResult = plainPinResult = certResult = -1;
            return -99;
        } else {
            put(0x9F34, HexUtil.hexToBytes("1F0002"));
        }
        setBit(0x9B, 0, 0x80);
        return 0;
    }

    /** Terminal risk management: floor limit 0, so TVR byte 4 bit 8 (over floor limit) for any amount. */
    public synchronized int EmvRiskManagement() {
        // The stub applies no configured floor limit, random selection or velocity check and marks
        // every amount as over the floor limit, so EmvTransProc always asks for an ARQC.
        setBit(0x95, 3, 0x80);
        setBit(0x9B, 0, 0x08);
        return 0;
    }

    /** Terminal action analysis and first GENERATE AC: -31 online (ARQC), 0 approved (TC), -11 declined (AAC). */
    public synchronized int EmvTransProc() {
        byte[] tvr = tlv.get(0x95);
        boolean online = termInfo.bForcedOnline == 1 || (tvr[3] & 0x80) != 0;
        int p1 = online ? 0x80 : 0x40;
        int cid = generateAc(p1, tlv.get(0x8C));
        setBit(0x9B, 0, 0x20);
        if (cid < 0) {
            return -4;
        }
        return (cid & 0xC0) == 0x80 ? -31 : (cid & 0xC0) == 0x40 ? 0 : -11;
    }

    private int generateAc(int p1, byte[] cdol) {
        byte[] d = dol(cdol);
        byte[] r = exchange(String.format("80AE%02X00%02X", p1, d.length) + HexUtil.toHex(d, d.length) + "00");
        if (!ok(r)) {
            return -1;
        }
        byte[] rsp = data(r);
        if ((rsp[0] & 0xFF) == 0x80) {
            int len = rsp[1] & 0xFF;
            put(0x9F27, new byte[]{rsp[2]});
            put(0x9F36, new byte[]{rsp[3], rsp[4]});
            byte[] ac = new byte[8];
            System.arraycopy(rsp, 5, ac, 0, 8);
            put(0x9F26, ac);
            byte[] iad = new byte[len - 11];
            System.arraycopy(rsp, 13, iad, 0, iad.length);
            put(0x9F10, iad);
        } else {
            store(rsp, 0, rsp.length);
        }
        return tlv.get(0x9F27)[0] & 0xFF;
    }

    /**
     * Completes an online transaction: issuer authentication with the ARPC (+ ARC), scripts 71 before
     * and 72 after the second GENERATE AC (TC when the host approved, AAC otherwise). Returns 0 for
     * TC, -11 for AAC.
     */
    public synchronized int EmvOnlineTrans(int onlineResult, byte[] rspCode, byte[] authCode, int authCodeLen,
                                           byte[] issuerAuth, int issuerAuthLen, byte[] script, int scriptLen) {
        if (rspCode != null) {
            put(0x8A, rspCode);
        }
        if (issuerAuth != null && issuerAuthLen > 0) {
            byte[] a = java.util.Arrays.copyOf(issuerAuth, issuerAuthLen);
            put(0x91, a);
            byte[] r = exchange(String.format("00820000%02X", a.length) + HexUtil.toHex(a, a.length));
            setBit(0x9B, 0, 0x10);
            if (!ok(r)) {
                setBit(0x95, 4, 0x40);
            }
        }
        ByteArrayOutputStream results = new ByteArrayOutputStream();
        runScripts(script, scriptLen, 0x71, results);
        int cid = generateAc(onlineResult == 0 ? 0x40 : 0x00, tlv.get(0x8D));
        runScripts(script, scriptLen, 0x72, results);
        if (results.size() > 0) {
            scriptResult = results.toByteArray();
            put(0xDF31, scriptResult);
        }
        return cid >= 0 && (cid & 0xC0) == 0x40 ? 0 : -11;
    }

    /** Sends the commands (86) of the scripts with template {@code template}; 5 result bytes each. */
    private void runScripts(byte[] script, int len, int template, ByteArrayOutputStream results) {
        if (script == null) {
            return;
        }
        int i = 0;
        while (i + 2 <= len) {
            int t = script[i] & 0xFF;
            int l = script[i + 1] & 0xFF;
            if (t == template) {
                int j = i + 2;
                int n = 0;
                boolean failed = false;
                while (j < i + 2 + l) {
                    int ct = script[j] & 0xFF;
                    int cl = script[j + 1] & 0xFF;
                    if (ct == 0x86) {
                        n++;
                        byte[] cmd = java.util.Arrays.copyOfRange(script, j + 2, j + 2 + cl);
                        if (!ok(exchange(cmd))) {
                            failed = true;
                            setBit(0x95, 4, template == 0x71 ? 0x20 : 0x10);
                            break;
                        }
                    }
                    j += 2 + cl;
                }
                results.write(failed ? 0x10 | Math.min(n, 15) : 0x20);
                results.write(new byte[4], 0, 4);
                setBit(0x9B, 0, 0x04);
            }
            i += 2 + l;
        }
    }

    public synchronized byte[] EmvGetScriptResult() {
        return scriptResult == null ? null : scriptResult.clone();
    }

    /** The electronic cash balance (GET DATA 9F79) in cents, or -1. */
    public synchronized int EmvReadEcBalance() {
        byte[] r = exchange("80CA9F7900");
        if (!ok(r)) {
            return -1;
        }
        byte[] balance = java.util.Arrays.copyOfRange(r, 3, 9);
        put(0x9F79, balance);
        return (int) Long.parseLong(HexUtil.toHex(balance, balance.length));
    }

    /** Transaction log record {@code index} (1 = latest) as hex, or null when there is none. */
    public synchronized String EmvReadCardLog(int index) {
        byte[] entry = tlv.get(0x9F4D);
        if (entry == null) {
            return null;
        }
        byte[] r = exchange(String.format("00B2%02X%02X00", index, ((entry[0] & 0xFF) << 3) | 4));
        return ok(r) ? HexUtil.toHex(r, r.length - 2) : null;
    }

    public synchronized void EmvDevRelease() {
    }

    // ---- qPBOC ----

    public synchronized int QPbocSetTerminalTransAttr(byte[] attr) {
        ttq = attr.clone();
        return 0;
    }

    public synchronized byte[] QPbocGetTerminalTransAttr() {
        return ttq.clone();
    }

    /** Contactless pre-processing: over the contactless limit the contact interface is asked for (-70009). */
    public synchronized int QPbocTerminalProcess() {
        byte[] amt = tlv.get(0x9F02);
        long amount = amt == null ? 0 : Long.parseLong(HexUtil.toHex(amt, amt.length));
        if (amount > CONTACTLESS_LIMIT || (termFunc & SUPPORT_QPBOC) == 0) {
            return -70009;
        }
        return -70008;
    }

    /** The qPBOC GPO: 1 offline approved (TC), 2 online (ARQC), 0 declined (AAC), negative on error. */
    public synchronized int QPbocTrans() {
        if (tlv.get(0x9F38) == null && PiccSelectAppNoGPO(0) != 0) {
            return -6;
        }
        int ret = EmvGetProcOpt();
        if (ret != 0) {
            return ret;
        }
        byte[] cid = tlv.get(0x9F27);
        if (cid == null) {
            return -70009;
        }
        int c = cid[0] & 0xC0;
        return c == 0x40 ? 1 : c == 0x80 ? 2 : 0;
    }

    public synchronized int QPbocDoCvm() {
        return 0;
    }

    public synchronized int QPbocReadRecordData() {
        return readAfl();
    }

    public synchronized int QPbocReadPanByReadRecord() {
        return readAfl();
    }

    /** fDDA needs the card's RSA keys, which this terminal cannot check: it fails. */
    public synchronized int QPbocFdda() {
        // fDDA always fails here without the card's signature being checked; a qPBOC kernel
        // verifies the signed dynamic data with the card's keys.
        setBit(0x95, 0, 0x04);
        return -1;
    }

    /** After a failed fDDA the transaction may go online when the terminal is online-capable: 0. */
    public synchronized int QPbocIfOffToOnline() {
        return 0;
    }

    /** Available offline spending amount (9F5D) in cents, or -1. */
    public synchronized long QPbocGetAvailableOffSpdAmt() {
        byte[] v = tlv.get(0x9F5D);
        return v == null ? -1 : Long.parseLong(HexUtil.toHex(v, v.length));
    }
}
