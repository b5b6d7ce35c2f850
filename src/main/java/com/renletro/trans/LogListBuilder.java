/*
 * Writes log records as numbered extras on a caller-owned Intent and returns that Intent from
 * build().
 */
package com.renletro.trans;

import android.content.Intent;

/** The card's transaction log (result code 11): "LOG0".."LOGn" and "COUNT". */
public class LogListBuilder {
    private final Intent intent;

    public LogListBuilder(Intent intent) {
        this.intent = intent;
    }

    /**
     * Example: setLog(0, r) stores r under "LOG0". A repeated index overwrites, and setCount is
     * stored separately from the records.
     */
    public void setLog(int index, String record) {
        intent.putExtra("LOG" + index, record);
    }

    public void setCount(int count) {
        intent.putExtra("COUNT", count);
    }

    public Intent build() {
        return intent;
    }
}
