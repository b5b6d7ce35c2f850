package com.renletro.reader.xgdmpos.data;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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
            byte[] k = new byte[24];
            System.arraycopy(key, 0, k, 0, 16);
            System.arraycopy(key, key.length == 24 ? 16 : 0, k, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data, off, len);
        } catch (Exception e) {
            return null;
        }
    }
}
