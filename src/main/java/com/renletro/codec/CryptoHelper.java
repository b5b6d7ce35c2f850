package com.renletro.codec;

import com.renletro.util.KeyCrypto;

/**
 * Decrypts the decode server's ID data with the session key (the app password as hex): DES for
 * an 8-byte key, two- or three-key 3DES for 16 or 24 bytes, ECB without padding. Null on failure.
 */
public class CryptoHelper {

    public byte[] decrypt(byte[] data, byte[] key) {
        try {
            return KeyCrypto.des(data, key, false);
        } catch (Exception e) {
            return null;
        }
    }
}
