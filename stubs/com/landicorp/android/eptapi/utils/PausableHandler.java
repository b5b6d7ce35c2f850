package com.landicorp.android.eptapi.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Landi's EPT API handler (com.landicorp.android.eptapi): a plain Handler on the
 * given looper.
 */
public class PausableHandler extends Handler {

    public PausableHandler(Looper looper) {
        super(looper);
    }
}
