/*
 * Stand-in: the Bluetooth link to an XGD mPOS terminal. No mPOS is reachable in this build: a
 * connect fails and nothing is sent.
 */
package com.renletro.ca;

import com.renletro.reader.ReaderConfig;
import com.renletro.reader.xgdmpos.data.ApduCommand;

public class CardTransceiver {
    private int state;

    public CardTransceiver(ReaderConfig config) {
    }

    /** 0 when connected; -1: no mPOS. */
    public int connect(String mac) {
        state = 0;
        return -1;
    }

    public int getState() {
        return state;
    }

    public ApduCommand transmit(ApduCommand command) {
        return null;
    }

    public void disconnect() {
        state = 0;
    }
}
