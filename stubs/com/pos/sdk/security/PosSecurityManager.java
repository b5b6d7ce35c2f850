package com.pos.sdk.security;

import com.pos.sdk.utils.PosByteArray;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's security module (PED) manager (com.pos.sdk.security). Keys live in
 * memory, in slots addressed by key type and index; DES/3DES runs on the JDK's ciphers and SM4 and
 * SM3 on Bouncy Castle. There is no GM (SM2) chip: the SM2 calls and the raw GM channel fail.
 * The keypad is simulated: {@link #PedGetPinBlock} shows it to the listeners.
 */
public class PosSecurityManager {

    public static final int RET_OK = 0;
    public static final int ERR_NO_KEY = 65230;
    public static final int ERR_KCV = 65229;
    public static final int ERR_TLK_EXISTS = 65223;
    public static final int ERR_LENGTH = 65228;
    public static final int ERR_NOT_SUPPORTED = -1;
    private static final int ALG_SM4 = 0x20;

    private static final PosSecurityManager instance = new PosSecurityManager();

    /** PED event callbacks. */
    public interface EventListener {
        void onError(PosSecurityManager manager, int action, int errorCode);

        void onHwSelfCheckRet(PosSecurityManager manager, int hwType, int ret);

        void onHwSensorTriggered(PosSecurityManager manager, int hwType, byte[] dataOnTrigger, byte[] dataOnLeave);

        void onInfo(PosSecurityManager manager, int hwType, int info);

        void onKeyboardInput(PosSecurityManager manager, int key);

        void onKeyboardShow(PosSecurityManager manager, byte[] keyboardLayout, int timeout);

        void onPedKeyManageRet(PosSecurityManager manager, int action);

        void onPedPinBlockRet(PosSecurityManager manager, int len, byte[] pinBlock);

        void onPedVerifyPin(PosSecurityManager manager, int len, byte[] pin);
    }

    private static final class Key {
        final byte[] value;
        final boolean sm4;

        Key(byte[] value, boolean sm4) {
            this.value = value;
            this.sm4 = sm4;
        }
    }

    private final Map<Long, Key> keys = new HashMap<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private byte[] keyLayout;

    public static PosSecurityManager getDefault() {
        return instance;
    }

    private static long slot(int type, int idx) {
        return ((long) type << 32) | (idx & 0xFFFFFFFFL);
    }

    public synchronized boolean PedHasKey(int type, int idx) {
        return keys.containsKey(slot(type, idx));
    }

    /**
     * Writes a key into slot (dstType, dstIdx): plain when srcType is 0, else decrypted with the
     * key in (srcType, srcIdx). mode 1 checks kcv ({4, first 4 bytes of the key's check value}).
     */
    public synchronized int PedWriteKey(int srcType, int srcIdx, int dstType, int dstIdx, int alg, byte[] keyData,
                                        int mode, byte[] kcv) {
        boolean sm4 = (alg & ALG_SM4) != 0;
        if (keyData == null || (sm4 ? keyData.length != 16 : keyData.length % 8 != 0 || keyData.length > 24)) {
            return ERR_LENGTH;
        }
        byte[] plain = keyData;
        if (srcType != 0) {
            Key parent = keys.get(slot(srcType, srcIdx));
            if (parent == null) {
                return ERR_NO_KEY;
            }
            try {
                plain = ecb(parent, keyData, false);
            } catch (Exception e) {
                return ERR_LENGTH;
            }
        } else if (dstType == 1 && keys.containsKey(slot(dstType, dstIdx))) {
            return ERR_TLK_EXISTS;
        }
        Key k = new Key(plain, sm4);
        if (mode == 1 && kcv != null) {
            try {
                byte[] check = ecb(k, new byte[sm4 ? 16 : 8], true);
                int n = Math.min(kcv[0] & 0xFF, kcv.length - 1);
                if (!Arrays.equals(Arrays.copyOf(check, n), Arrays.copyOfRange(kcv, 1, 1 + n))) {
                    return ERR_KCV;
                }
            } catch (Exception e) {
                return ERR_KCV;
            }
        }
        keys.put(slot(dstType, dstIdx), k);
        return RET_OK;
    }

    /** ECB encryption (mode 1) or decryption (mode 0) of len bytes with the key of a slot. */
    public synchronized int PedCalcDes(int keyType, int keyIdx, byte[] in, int len, byte[] out, int mode) {
        Key k = keys.get(slot(keyType, keyIdx));
        if (k == null) {
            return ERR_NO_KEY;
        }
        int block = k.sm4 ? 16 : 8;
        if (len % block != 0 || out.length < len) {
            return ERR_LENGTH;
        }
        try {
            byte[] r = ecb(k, Arrays.copyOf(in, len), mode == 1);
            System.arraycopy(r, 0, out, 0, len);
            return RET_OK;
        } catch (Exception e) {
            return ERR_LENGTH;
        }
    }

    /**
     * MAC with the MAC key (type 4) of a slot, zero padded: mode 0 CBC over all blocks with the
     * whole key (ANSI X9.9 style), mode 1 ANSI X9.19 (single DES CBC with the left half, last block
     * with the whole key), mode 2 XOR of all blocks then one encryption. 8 bytes go to out.
     */
    public synchronized int PedGetMac(int keyIdx, byte[] data, int len, byte[] out, int mode) {
        Key k = keys.get(slot(4, keyIdx));
        if (k == null) {
            return ERR_NO_KEY;
        }
        int block = k.sm4 ? 16 : 8;
        byte[] d = Arrays.copyOf(data, Math.max(block, (len + block - 1) / block * block));
        Arrays.fill(d, len, d.length, (byte) 0);
        try {
            byte[] mac;
            if (mode == 2) {
                byte[] x = new byte[block];
                for (int i = 0; i < d.length; i++) {
                    x[i % block] ^= d[i];
                }
                mac = ecb(k, x, true);
            } else if (mode == 1 && !k.sm4 && k.value.length > 8) {
                Key left = new Key(Arrays.copyOf(k.value, 8), false);
                byte[] x = new byte[8];
                for (int i = 0; i < d.length; i += 8) {
                    for (int j = 0; j < 8; j++) {
                        x[j] ^= d[i + j];
                    }
                    x = ecb(i + 8 < d.length ? left : k, x, true);
                }
                mac = x;
            } else {
                Cipher c = cipher(k, "CBC");
                c.init(Cipher.ENCRYPT_MODE, spec(k), new IvParameterSpec(new byte[block]));
                byte[] r = c.doFinal(d);
                mac = Arrays.copyOfRange(r, r.length - block, r.length);
            }
            System.arraycopy(mac, 0, out, 0, Math.min(8, out.length));
            return RET_OK;
        } catch (Exception e) {
            return ERR_LENGTH;
        }
    }

    public int PedGetRandom(int len, PosByteArray out) {
        byte[] r = new byte[len];
        random.nextBytes(r);
        out.set(r);
        return RET_OK;
    }

    /** Erases every key. */
    public synchronized int PedErase() {
        keys.clear();
        return RET_OK;
    }

    /** The service reports whether the last key download succeeded (0) or failed (2). */
    public synchronized int SysSetWriteKeyResult(int result) {
        return RET_OK;
    }

    public synchronized void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<EventListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public synchronized int PedSetKeyLayout(byte[] layout, int mode) {
        keyLayout = layout == null ? null : layout.clone();
        return RET_OK;
    }

    /** The keypad layout: 13 keys of 8 bytes each (key code, then its position). */
    private byte[] layout() {
        if (keyLayout != null) {
            return keyLayout.clone();
        }
        byte[] l = new byte[104];
        String codes = "1234567890\u001b\b\r";
        for (int i = 0; i < 13; i++) {
            l[i * 8] = (byte) codes.charAt(i);
        }
        return l;
    }

    /**
     * Starts an online PIN entry with the PIN key (type 3) of slot keyIdx: the keypad is shown.
     * panBlock holds the 12 PAN digits as ASCII, right aligned in its first 16 bytes.
     */
    public int PedGetPinBlock(int mode, int keyIdx, int format, int timeoutMs, byte[] panBlock, String pinLengths) {
        synchronized (this) {
            if (!keys.containsKey(slot(3, keyIdx))) {
                return ERR_NO_KEY;
            }
        }
        for (EventListener l : listeners()) {
            l.onKeyboardShow(this, layout(), timeoutMs);
        }
        return RET_OK;
    }

    /** Starts an offline PIN entry: the keypad is shown. */
    public int PedVerifyPlainPin(int mode, int slot, int timeoutMs, String pinLengths) {
        for (EventListener l : listeners()) {
            l.onKeyboardShow(this, layout(), timeoutMs);
        }
        return RET_OK;
    }

    public void PedCancelPinBlock() {
    }

    public int GmSM3Digest(byte[] data, PosByteArray out) {
        SM3Digest d = new SM3Digest();
        d.update(data, 0, data.length);
        byte[] r = new byte[d.getDigestSize()];
        d.doFinal(r, 0);
        out.set(r);
        return RET_OK;
    }

    public int GmSM2Decrypt(byte[] keyData, byte[] input, PosByteArray out) {
        return ERR_NOT_SUPPORTED;
    }

    public int GmSM2Digest(byte[] signerId, byte[] publicKey, byte[] message, PosByteArray out) {
        return ERR_NOT_SUPPORTED;
    }

    public int GmSM2Encrypt(byte[] publicKey, byte[] input, PosByteArray out) {
        return ERR_NOT_SUPPORTED;
    }

    public int GmSM2Sign(byte[] message, byte[] publicKey, PosByteArray out) {
        return ERR_NOT_SUPPORTED;
    }

    public int GmSM2Verify(byte[] data, byte[] signature, byte[] publicKey) {
        return ERR_NOT_SUPPORTED;
    }

    public int GmTransmitData(byte[] data, PosByteArray out) {
        return ERR_NOT_SUPPORTED;
    }

    private static Cipher cipher(Key k, String chaining) throws Exception {
        if (k.sm4) {
            return Cipher.getInstance("SM4/" + chaining + "/NoPadding", new BouncyCastleProvider());
        }
        return Cipher.getInstance((k.value.length == 8 ? "DES/" : "DESede/") + chaining + "/NoPadding");
    }

    private static SecretKeySpec spec(Key k) {
        if (k.sm4) {
            return new SecretKeySpec(k.value, "SM4");
        }
        if (k.value.length == 8) {
            return new SecretKeySpec(k.value, "DES");
        }
        byte[] v = k.value;
        if (v.length == 16) {
            v = Arrays.copyOf(v, 24);
            System.arraycopy(k.value, 0, v, 16, 8);
        }
        return new SecretKeySpec(v, "DESede");
    }

    private static byte[] ecb(Key k, byte[] data, boolean encrypt) throws Exception {
        Cipher c = cipher(k, "ECB");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, spec(k));
        return c.doFinal(data);
    }
}
