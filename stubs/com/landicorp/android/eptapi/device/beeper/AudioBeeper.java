package com.landicorp.android.eptapi.device.beeper;

/**
 * Stand-in for Landi's audio beeper (com.landicorp.android.eptapi): there is no speaker; play()
 * takes one tone period of 10 ms while a tone is started.
 */
public class AudioBeeper {
    private volatile int times;
    private volatile int played;

    public void start(int times) {
        this.times = times;
    }

    public void play() {
        if (times > 0) {
            played++;
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        times = 0;
    }

    public int getPlayed() {
        return played;
    }
}
