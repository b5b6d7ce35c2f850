/*
 * Encrypts or decrypts raw SM4 blocks in ECB mode without padding, using one Bouncy Castle
 * provider instance shared by all calls.
 */
package com.renletro.util;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SM4 in ECB without padding (GM/T 0002), through the Bouncy Castle provider.
 */
public class Sm4Cipher {

    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    private Sm4Cipher() {
    }

    /**
     * data must be a whole number of 16-byte blocks and key must be 16 bytes; otherwise init or
     * doFinal throws.
     */
    public static byte[] crypt(byte[] data, byte[] key, boolean encrypt) throws Exception {
        Cipher c = Cipher.getInstance("SM4/ECB/NoPadding", PROVIDER);
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"));
        return c.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return crypt(data, key, false);
    }
}
