/*
 * Stand-in: the driver of a Bluetooth POS terminal's SIM slot, over the simulated slot
 * srreader.SimSlot. APDUs and answers travel as hex text.
 */
package com.renletro.reader;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.renletro.util.HexUtil;

import srreader.SimCard;
import srreader.SimSlot;

public class BtPosReaderDriver {
    private boolean open;
    private SimCard powered;

    public BtPosReaderDriver(Context context) {
    }

    public boolean open(String mac) {
        open = BluetoothAdapter.checkBluetoothAddress(mac);
        return open;
    }

    public void close() {
        open = false;
        powered = null;
    }

    public boolean powerOn() {
        powered = open ? SimSlot.card : null;
        return powered != null;
    }

    public void powerOff() {
        powered = null;
    }

    public String exchange(String hexApdu) {
        if (powered == null) {
            return null;
        }
        byte[] answer = powered.process(HexUtil.hexToBytes(hexApdu));
        return HexUtil.bytesToHex(answer, 0, 0, answer.length);
    }
}
