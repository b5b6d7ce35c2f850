package com.renletro.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (or single DES for an 8-byte key) in ECB without padding, on hex text.
 */
public class KeyCrypto {

    private KeyCrypto() {
    }

    /** 24-byte 3DES key from a 16-byte (K1 K2 K1) or 24-byte key. */
    static byte[] desEdeKey(byte[] key) {
        // A double-length key is widened to K1 K2 K1 because DESede takes a 24-byte key.
        if (key.length == 16) {
            byte[] k = new byte[24];
            System.arraycopy(key, 0, k, 0, 16);
            System.arraycopy(key, 0, k, 16, 8);
            return k;
        }
        // Any other length goes to the cipher unchanged.
        return key;
    }

    /** DES/3DES ECB over {@code data} with {@code key}; {@code encrypt} selects the direction. */
    public static byte[] des(byte[] data, byte[] key, boolean encrypt) throws Exception {
        Cipher c;
        if (key.length == 8) {
            c = Cipher.getInstance("DES/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
        } else {
            c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(desEdeKey(key), "DESede"));
        }
        // Without padding, the data must be a multiple of 8 bytes or doFinal throws.
        return c.doFinal(data);
    }

    /**
     * @param mode 1 decrypts {@code hexData}, 0 encrypts it
     * @return the result as hex text
     */
    public static String decrypt(String hexData, String hexKey, int mode) throws Exception {
        // This overload pads an odd length with '0' and throws on non-hex text. A null argument
        // fails at length().
        byte[] data = HexUtil.hexToBytes(hexData, hexData.length());
        byte[] key = HexUtil.hexToBytes(hexKey, hexKey.length());
        // Any mode other than 1 encrypts.
        byte[] out = des(data, key, mode != 1);
        return HexUtil.toHex(out, 0, out.length);
    }
}
