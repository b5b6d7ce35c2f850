package com.landicorp.android.eptapi.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Landi's EPT API handler (com.landicorp.android.eptapi) that can hold back its
 * messages while paused and delivers them on resume.
 */
public class PausableHandler extends Handler {
    private boolean paused;
    private final List<Message> held = new ArrayList<>();

    public PausableHandler(Looper looper) {
        super(looper);
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        for (Message m : held) {
            sendMessage(m);
        }
        held.clear();
    }

    @Override
    public void dispatchMessage(Message msg) {
        synchronized (this) {
            if (paused) {
                held.add(Message.obtain(msg));
                return;
            }
        }
        super.dispatchMessage(msg);
    }
}
