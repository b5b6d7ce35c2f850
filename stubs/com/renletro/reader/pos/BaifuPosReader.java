/*
 * Stand-in: Baifu POS card readers, as the simulated terminal SimulatedPosReader. This stand-in
 * takes a terminal whose manufacturer is named "BAIFU" for a Baifu POS.
 */
package com.renletro.reader.pos;

import android.os.Build;

public class BaifuPosReader extends SimulatedPosReader {
    public static boolean isBaifuPos() {
        return "BAIFU".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
