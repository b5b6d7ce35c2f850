/*
 * Drops clicks that arrive within 1000 ms of the last accepted one; only accepted clicks reset the
 * timer and reach noFastClick.
 */
package com.dalvator.dalvator.weight;

import android.view.View;

public abstract class NoFastClickListener implements View.OnClickListener {
    private long time;

    @Override
    public void onClick(View v) {
        if ((System.currentTimeMillis() - time) > 1000){
            time = System.currentTimeMillis();
            noFastClick(v);
        }
    }

    public abstract void noFastClick(View v);
}
