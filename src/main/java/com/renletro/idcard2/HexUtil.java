/*
 * Converts between byte arrays and uppercase hex strings: bytesToHex writes the first _len bytes
 * as two digits each, and hexToBytes reads pairs of digits back into bytes.
 */
package com.renletro.idcard2;

/**
 * 16进制字符串 格式化成16进制byte数组
 */
public class HexUtil {

    private static byte charToNibble(char c) {
        // The digit's index in the table is its value; any character outside 0-9 and A-F gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 字节数组转成16进制字符串数据输出
     *
     */
    public static String bytesToHex(byte[] bytes, int _len) {
        String temp;
        String text = "";
        String result = "";
        int i;
        for (i = 0; i < _len; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                temp = '0' + temp;
            }
            // Each 16-byte chunk is appended with no separator, so the result is one unbroken
            // string; for example {0x0A, 0xFF} with _len 2 gives "0AFF".
            if (i % 16 == 0 && text != "") {
                result += text;
                text = "";
            }
            text += temp.toUpperCase();
        }
        if (text != "") {
            result += text;
        }
        return result;
    }

    /**
     * 16进制转byte[]
     */
    public static byte[] hexToBytes(String singlehexStr) {
        // Null or empty input returns null rather than an empty array.
        if (singlehexStr==null|| singlehexStr.equals("")){
            return null;
        }
        String hexStr = singlehexStr.toUpperCase();
        // An odd trailing digit is dropped: "ABC" gives the single byte 0xAB.
        int len = hexStr.length() / 2;
        char[] cs = hexStr.toCharArray();
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (charToNibble(cs[i * 2]) << 4 | charToNibble(cs[i * 2 + 1]));
        }
        return b;
    }
}
