/*
 * Stand-in: the native WLT photo decoder of integrated ID readers. The WLT format is proprietary;
 * this stand-in decodes nothing and fills the 102 x 126 BGR buffer with plain grey.
 */
package com.zkteco.android.IDReader;

import java.util.Arrays;

public class WLTService {

    public static int wlt2Bmp(byte[] wlt, byte[] bmp) {
        Arrays.fill(bmp, (byte) 0xC0);
        return 1;
    }
}
