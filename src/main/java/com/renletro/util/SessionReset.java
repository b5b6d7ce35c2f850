package com.renletro.util;

import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.log.Logger2;

/**
 * Key engine of the pinpad service over the terminal's security module (PED). It maps the key
 * operations of the service onto PED key slots, addressed by key type and index:
 * <ul>
 * <li>type 1 TLK, 2 TMK, 3 PIN key (TPK), 4 MAC key (TAK), 5 data key (TDK), 6 track key (TEK);</li>
 * <li>a work key loaded into slot {@code i} also goes, as a data key, into slot {@code i + 1}, so
 * that data encryption ({@link #crypt}) can use it. Per master key id the slots are laid out as
 * 6 * (mkid - 1) + 1 TAK, + 3 TPK, + 5 TEK;</li>
 * <li>the single-key interface uses TMK 1, TPK 1, TAK 2, and the data key slots 6 (track key),
 * 9 (protect key), 10 (PIN key), 11 (MAC key) and 12 (scratch key).</li>
 * </ul>
 * {@link #init(int)} opens a session; erasing the PED ({@link #reset()}) needs an open session.
 * All methods return the PED's status, 0 on success.
 */
public class SessionReset {

    public static final int KEY_TLK = 1;
    public static final int KEY_TMK = 2;
    public static final int KEY_TPK = 3;
    public static final int KEY_TAK = 4;
    public static final int KEY_TDK = 5;
    public static final int KEY_TEK = 6;

    private static final int ALG_DES = 0x00;
    private static final int ALG_SM4 = 0x20;
    /**
     * Returned by this class itself, not by the PED.
     */
    private static final int ERR_NO_SESSION = -2;

    private final PosSecurityManager ped = PosSecurityManager.getDefault();
    /**
     * Only reset checks this flag; the other operations work without init.
     */
    private boolean open = false;

    /** Opens a session; {@code timeoutSec}, the default PIN entry timeout, is not kept. */
    public void init(int timeoutSec) {
        open = true;
    }

    public void close() {
        open = false;
    }

    /** Erases every key of the PED. */
    public int reset() {
        if (!open) {
            Logger2.warn(getClass(), "reset without an open session");
            return ERR_NO_SESSION;
        }
        return ped.PedErase();
    }

    public PosByteArray randomBytes(int size) {
        PosByteArray out = new PosByteArray();
        // The PED status is not passed on; callers get the array as PedGetRandom left it.
        ped.PedGetRandom(size, out);
        return out;
    }

    /** Data key (TDK) encryption, mode 1, or decryption, mode 0, in ECB. */
    public int crypt(int keyIdx, int len, byte[] in, byte[] out, int mode) {
        // len is capped at the input length so the PED is not asked to read past it.
        return ped.PedCalcDes(KEY_TDK, keyIdx, in, Math.min(len, in.length), out, mode);
    }

    /** Like {@link #crypt} with the track key (TEK) of that slot, or its data key when it has none. */
    public int encrypt(int keyIdx, int len, byte[] in, byte[] out, int mode) {
        // The track key is looked up at the same index; without one, the data key there is used.
        int type = ped.PedHasKey(KEY_TEK, keyIdx) ? KEY_TEK : KEY_TDK;
        return ped.PedCalcDes(type, keyIdx, in, Math.min(len, in.length), out, mode);
    }

    /** MAC over {@code len} bytes with the MAC key (TAK) of a slot; see PosSecurityManager for the modes. */
    public int calculateMac(int keyIdx, int len, byte[] data, byte[] out, int mode) {
        return ped.PedGetMac(keyIdx, data, Math.min(len, data.length), out, mode);
    }

    public int writeTlk(byte[] key, int idx, int len) {
        // Source type 0 and index 0 mean the key is written in plain.
        return ped.PedWriteKey(0, 0, KEY_TMK, idx, ALG_DES, part(key, len), 0, null);
    }

    public int writeTlkSm4(byte[] key, int idx, int len) {
        return ped.PedWriteKey(0, 0, KEY_TMK, idx, ALG_SM4, part(key, len), 0, null);
    }

    /** Plain master key, checked against {@code kcv} ({len, 4 bytes}) when it is given. */
    public int writeMasterKey(byte[] key, int mkIdx, int len, byte[] kcv) {
        return ped.PedWriteKey(0, 0, KEY_TMK, mkIdx, ALG_DES, part(key, len), kcv == null ? 0 : 1, kcv);
    }

    public int loadMainKey(byte[] key, int mkIdx, int len, byte[] kcv) {
        return writeMasterKey(key, mkIdx, len, kcv);
    }

    public int loadMainKeySm4(byte[] key, int mkIdx, int len, byte[] kcv) {
        return ped.PedWriteKey(0, 0, KEY_TMK, mkIdx, ALG_SM4, part(key, len), kcv == null ? 0 : 1, kcv);
    }

    /**
     * Writes {@code bufIn} (plain when {@code srcType} is 0, else encrypted under the source key)
     * into a slot. {@code alg} 0 is DES/3DES, 0x20 SM4; {@code mode} 1 checks {@code check}.
     */
    public int loadKey(int srcType, int srcIdx, int dstType, int dstIdx, int alg, int len, byte[] bufIn,
                       int mode, byte[] check) {
        return ped.PedWriteKey(srcType, srcIdx, dstType, dstIdx, alg, part(bufIn, len), mode, check);
    }

    /** Work key of {@code dstType} into slot {@code dstIdx}, encrypted under TMK {@code tmkIdx}. */
    public int loadWorkKey(int dstType, int dstIdx, int tmkIdx, byte[] key, int mode, byte[] check) {
        // The check value applies to this first write only.
        int ret = ped.PedWriteKey(KEY_TMK, tmkIdx, dstType, dstIdx, ALG_DES, key, mode, check);
        // The data-key copy goes to dstIdx + 1 and is made only after the first write succeeds. If
        // the copy fails, the first key stays written and the copy's status is returned. A data
        // key is not copied again.
        if (ret == 0 && dstType != KEY_TDK) {
            ret = ped.PedWriteKey(KEY_TMK, tmkIdx, KEY_TDK, dstIdx + 1, ALG_DES, key, 0, null);
        }
        return ret;
    }

    /** PIN key of the single-key interface (TPK 1, data key 10) under TMK {@code tmkIdx}. */
    public int loadWorkKey(int tmkIdx, byte[] key, int len, byte[] check) {
        return legacyKey(tmkIdx, KEY_TPK, 1, 10, part(key, len), check, ALG_DES);
    }

    /** MAC key of the single-key interface (TAK 2, data key 11) under TMK {@code tmkIdx}. */
    public int loadMacKey(int tmkIdx, byte[] key, int len, byte[] check) {
        return legacyKey(tmkIdx, KEY_TAK, 2, 11, part(key, len), check, ALG_DES);
    }

    /** Track key of the single-key interface (data key 6) under TMK {@code tmkIdx}. */
    public int loadTdk(int tmkIdx, byte[] key, int len, byte[] check) {
        // No typed key is written, only data key 6, so the check applies to it.
        return ped.PedWriteKey(KEY_TMK, tmkIdx, KEY_TDK, 6, ALG_DES, part(key, len), check == null ? 0 : 1, check);
    }

    /** Records 97, 98 and 99 of a key download: PIN, MAC and track key, with an 8-byte check value. */
    public int loadKey97(int tmkIdx, byte[] key, int len, byte[] check8) {
        return loadWorkKey(tmkIdx, key, len, check5(check8));
    }

    public int loadKey98(int tmkIdx, byte[] key, int len, byte[] check8) {
        return loadMacKey(tmkIdx, key, len, check5(check8));
    }

    public int loadKey99(int tmkIdx, byte[] key, int len, byte[] check8) {
        return loadTdk(tmkIdx, key, len, check5(check8));
    }

    /** Work key under TMK {@code tmkIdx} into slot {@code idx}; its type follows from the slot. */
    public int loadWorkKeyByIndex(int tmkIdx, int idx, byte[] key, int len, byte[] check) {
        return slotKey(tmkIdx, idx, part(key, len), check, ALG_DES);
    }

    public int loadWorkKeySm4(int tmkIdx, int idx, byte[] key, int len, byte[] check) {
        return slotKey(tmkIdx, idx, part(key, len), check, ALG_SM4);
    }

    /**
     * As with loadWorkKeyByIndex, the slot picks the key type, not the method name.
     */
    public int loadTdkByIndex(int tmkIdx, int idx, byte[] key, int len, byte[] check) {
        return slotKey(tmkIdx, idx, part(key, len), check, ALG_DES);
    }

    public int loadTdkSm4ByIndex(int tmkIdx, int idx, byte[] key, int len, byte[] check) {
        return slotKey(tmkIdx, idx, part(key, len), check, ALG_SM4);
    }

    /** Plain data key into slot {@code idx}. */
    public int loadPlainKey(int idx, byte[] key, int len) {
        return ped.PedWriteKey(0, 0, KEY_TDK, idx, ALG_DES, part(key, len), 0, null);
    }

    public int loadPlainSm4Key(int idx, byte[] key, int len) {
        return ped.PedWriteKey(0, 0, KEY_TDK, idx, ALG_SM4, part(key, len), 0, null);
    }

    /** Plain MAC key of the single-key interface; returns the key length written, or a negative status. */
    public int loadPlainMacKey(byte[] key, int len) {
        byte[] k = part(key, len);
        // Written as TAK 2, then copied to data key 11 like the encrypted MAC key.
        int ret = ped.PedWriteKey(0, 0, KEY_TAK, 2, ALG_DES, k, 0, null);
        if (ret == 0) {
            ret = ped.PedWriteKey(0, 0, KEY_TDK, 11, ALG_DES, k, 0, null);
        }
        // Positive statuses are negated so they are not taken for a length; a 16-byte key gives
        // 16, status 5 gives -5.
        return ret == 0 ? k.length : (ret > 0 ? -ret : ret);
    }

    /** Plain protect key (data key 9), which decrypts keys sent to the single-key interface. */
    public int loadProtectKey(byte[] key, int len) {
        return ped.PedWriteKey(0, 0, KEY_TDK, 9, ALG_DES, part(key, len), 0, null);
    }

    private int legacyKey(int tmkIdx, int type, int idx, int dataIdx, byte[] key, byte[] check, int alg) {
        // The check applies to the typed key only; its data-key copy is written without one.
        int ret = ped.PedWriteKey(KEY_TMK, tmkIdx, type, idx, alg, key, check == null ? 0 : 1, check);
        if (ret == 0) {
            ret = ped.PedWriteKey(KEY_TMK, tmkIdx, KEY_TDK, dataIdx, alg, key, 0, null);
        }
        return ret;
    }

    private int slotKey(int tmkIdx, int idx, byte[] key, byte[] check, int alg) {
        int type;
        // Remainder 0 (slots 1, 7, 13) is TAK and 2 (slots 3, 9) is TPK; all else is TEK. Slot 9
        // gives 8 % 6 = 2, so TPK, with its copy in 10. Index 0 or below gives a negative
        // remainder and so TEK.
        switch ((idx - 1) % 6) {
            case 0:
                type = KEY_TAK;
                break;
            case 2:
                type = KEY_TPK;
                break;
            default:
                type = KEY_TEK;
                break;
        }
        int ret = ped.PedWriteKey(KEY_TMK, tmkIdx, type, idx, alg, key, check == null ? 0 : 1, check);
        if (ret == 0) {
            ret = ped.PedWriteKey(KEY_TMK, tmkIdx, KEY_TDK, idx + 1, alg, key, 0, null);
        }
        return ret;
    }

    private static byte[] part(byte[] data, int len) {
        // Null, or len at or over the length, returns the same array, not a copy.
        if (data == null || len >= data.length) {
            return data;
        }
        byte[] out = new byte[len];
        System.arraycopy(data, 0, out, 0, len);
        return out;
    }

    private static byte[] check5(byte[] check8) {
        if (check8 == null) {
            return null;
        }
        byte[] c = new byte[5];
        // Length byte then the first 4 check bytes: 11 22 33 44 55 66 77 88 gives 04 11 22 33 44.
        // A shorter check leaves zeros.
        c[0] = 4;
        System.arraycopy(check8, 0, c, 1, Math.min(4, check8.length));
        return c;
    }
}
