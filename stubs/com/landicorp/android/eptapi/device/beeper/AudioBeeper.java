package com.landicorp.android.eptapi.device.beeper;

/**
 * Stand-in for Landi's audio beeper (com.landicorp.android.eptapi): there is no speaker; play()
 * takes one tone period of 10 ms.
 */
public class AudioBeeper {

    public void start(int times) {
    }

    public void play() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
    }
}
