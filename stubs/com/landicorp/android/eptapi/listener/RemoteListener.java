package com.landicorp.android.eptapi.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.landicorp.android.eptapi.utils.PausableHandler;

/**
 * Stand-in for Landi's EPT API listener base (com.landicorp.android.eptapi): an event of the
 * master controller arrives as a Parcel and is handed to {@link #onListened(Parcel)} on the
 * listener's handler (the main thread when none is given).
 */
public abstract class RemoteListener {
    private final Handler handler;
    private String packageName;

    public RemoteListener() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public RemoteListener(PausableHandler handler) {
        this.handler = handler;
    }

    public abstract int getEventId();

    protected abstract void onListened(Parcel event);

    /** The listener was removed from the controller. */
    public void onDetached() {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** Delivers an event (read from its start) on the listener's handler; the parcel is recycled after. */
    public final void post(final Parcel event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                event.setDataPosition(0);
                try {
                    onListened(event);
                } finally {
                    event.recycle();
                }
            }
        });
    }
}
