/*
 * Encrypts and decrypts strings with triple DES in CBC mode without cipher padding, using a fixed
 * IV and a hex key. encrypt zero-pads the UTF-8 bytes to whole 8-byte blocks and returns Base64
 * text. decrypt reverses this and keeps only the plaintext before its first zero byte.
 */
package com.renletro.crypto;

import com.renletro.log.Logger2;
import com.renletro.util.Base64Util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3Des加解密
 */
public class DesCipher {

	/**
	 * Shared by encrypt and decrypt, since CBC needs the same IV on both sides to round-trip.
	 */
	private static final byte[] iv = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * 3Des加密NoPadding算法
	 * 
	 * @param enStr
	 *            要加密的字符串
	 * @param Des2Key
	 *            3Des密钥
	 * @return 加密后的base64串
	 * @throws Exception
	 */
	public static String encrypt(String enStr, String Des2Key)
			throws Exception {
		// DESedeKeySpec needs at least 24 key bytes, so the hex key must have at least 48 digits
		// or an InvalidKeyException is thrown.
		byte[] key = hexToBytes(Des2Key);
		byte[] str = toPaddedBytes(enStr);

		Logger2.debug("keylen:"+key.length);
		Logger2.debug("textlen:"+str.length);
		
		DESedeKeySpec spec = new DESedeKeySpec(key);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyfactory.generateSecret(spec);
		// NoPadding accepts only whole 8-byte blocks, which toPaddedBytes guarantees.
		Cipher cipher = Cipher.getInstance("desede/CBC/NoPadding");
		IvParameterSpec ips = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
		byte[] bOut = cipher.doFinal(str);
		String result = Base64Util.encodeToString(bOut, 0);
		return result;
	}

	/**
	 * 转为utf-8字节并用0补齐到8字节的整数倍
	 */
	public static byte[] toPaddedBytes(String enStr)
			throws UnsupportedEncodingException {
		byte[] str = enStr.getBytes("utf-8");
		
		// Aligned input, including an empty string, is returned as is with no extra block.
		if(str.length%8==0)
		{
			return str;
			
		}
		
		// Example: 13 UTF-8 bytes give 13 % 8 = 5, so 3 zero bytes are added to reach 16.
		int goalLen = 8-str.length%8;
		byte[] newStr = new byte[str.length+goalLen];
		
		int i = 0;
		
		for (; i < str.length; i++) {
			newStr[i] = str[i];//copy数据拷贝
		}
		for (int j = 0; j < goalLen; j++) {
			Logger2.debug("i==="+i);
			newStr[i] = new Byte("0").byteValue();
			i++;
		}
		
		return newStr;
	}

	/**
	 * Returns the bytes before the first zero, or a copy of the whole array if there is none; 41
	 * 42 00 00 gives 41 42.
	 */
	public static byte[] trimAtNull(byte[] bs) {
		int len = 0;
		for (; len < bs.length; len++) {
			if (bs[len] == new Byte("0").byteValue()) {
				break;
			}
		}
		byte[] goalBs = new byte[len];
		for (int i = 0; i < len; i++) {
			goalBs[i] = bs[i];
		}

		return goalBs;
	}

	/**
	 * 3Des NoPadding解密
	 * 
	 * @param desStr
	 *            加密后的base64串
	 * @param Des2Key
	 *            3Des密钥
	 * @return 原始字符串
	 * @throws Exception
	 */
	public static String decrypt(String desStr, String Des2Key)
			throws Exception {

		byte[] key = hexToBytes(Des2Key);

		DESedeKeySpec spec = new DESedeKeySpec(key);
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/NoPadding");
		IvParameterSpec ips = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);

		byte[] desBytes = Base64Util.decode(desStr, 0);

		byte[] decryptedBytes = cipher.doFinal(desBytes);

		String decryptedString = new String(trimAtNull(decryptedBytes), "utf-8");
		return decryptedString;
	}

	/**
	 * Reads two hex digits per byte through Integer.decode, so "1f" gives 31; an odd trailing
	 * digit is ignored, and a non-hex digit throws NumberFormatException.
	 */
	private static byte[] hexToBytes(String hexString) {
		int len = hexString.length() / 2;
		Logger2.info(""+len);
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = (byte) (Integer.decode("0x"
					+ hexString.substring(2 * i, 2 * i + 1)
							+ hexString.substring(2 * i + 1, 2 * i + 2)).intValue() & 0xff);
		return result;
	}

}
