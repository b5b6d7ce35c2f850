package com.renletro.reader.xgdmpos.data;

import com.renletro.util.KeyCrypto;

import java.util.Arrays;

/**
 * 3DES (two- or three-key) ECB encryption of len bytes of data from off, used to protect keys
 * sent to the mPOS; null when the key is not a 3DES key or len is not a multiple of 8.
 */
public class CryptoUtil {

    public static byte[] encrypt(byte[] key, byte[] data, int off, int len) {
        try {
            if (key == null || (key.length != 16 && key.length != 24)) {
                return null;
            }
            // Any failure, including an offset or length outside data, comes back as null instead
            // of an exception.
            return KeyCrypto.des(Arrays.copyOfRange(data, off, off + len), key, true);
        } catch (Exception e) {
            return null;
        }
    }
}
