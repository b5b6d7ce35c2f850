/*
 * Stand-in: this vendor's POS card readers, as the simulated terminal SimulatedPosReader.
 */
package com.renletro.reader.pos;

import android.content.Context;

public class HuazhirongPosReader extends SimulatedPosReader {
    public HuazhirongPosReader(Context context) {
    }
}
