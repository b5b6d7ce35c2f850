package com.symevan.utils;

public final class StringUtils
{
	/**
	 * Each hex digit becomes four bits, most significant first: "a5" gives "10100101". Throws
	 * NumberFormatException on a character that is not a hex digit.
	 */
	public static String convertHexToBinary(String hex)
	{
		// Each hex digit becomes exactly four bits, so an empty string gives "".
		StringBuilder bits = new StringBuilder(hex.length() * 4);
		for (int i = 0; i < hex.length(); i++)
		{
			// This accepts both upper and lower case. Any other character returns -1.
			int digit = Character.digit(hex.charAt(i), 16);
			if (digit < 0)
			{
				throw new NumberFormatException("not a hex digit: " + hex);
			}
			for (int bit = 3; bit >= 0; bit--)
			{
				// Bits are taken from bit 3 down to bit 0. For example, 0xa gives 1, 0, 1, 0.
				bits.append((digit >> bit) & 1);
			}
		}
		return bits.toString();
	}
}
