package com.renletro.ca;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.renletro.log.Logger2;
import com.renletro.reader.ReaderConfig;
import com.renletro.reader.mpos.data.FrameBuilder;
import com.renletro.reader.mpos.data.ReaderSession;
import com.renletro.reader.xgdmpos.data.ApduCommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * The Bluetooth link to an XGD mPOS: an RFCOMM (SPP) socket on which each ApduCommand travels as
 * the payload of a data frame (FrameBuilder frame type 0x01, CRC trailer), answered by one frame
 * of the same kind. State 3 while connected, 0 otherwise.
 */
public class CardTransceiver {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private ReaderSession session;
    private int state;

    public CardTransceiver(ReaderConfig config) {
    }

    /** 0 when connected, -1 when the mPOS can't be reached. */
    public synchronized int connect(String mac) {
        disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return -1;
        }
        try {
            socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            session = ReaderSession.open(new DataInputStream(socket.getInputStream()),
                    new DataOutputStream(socket.getOutputStream()));
            state = 3;
            return 0;
        } catch (IOException e) {
            Logger2.warn("CardTransceiver", "connect " + mac + " failed: " + e.getMessage());
            disconnect();
            return -1;
        }
    }

    public int getState() {
        return state;
    }

    /** The mPOS's answer, or null when not connected or the answer is lost or damaged. */
    public synchronized ApduCommand transmit(ApduCommand command) {
        if (session == null) {
            return null;
        }
        try {
            FrameBuilder frame = new FrameBuilder().setFrameType((byte) 0x01).setPayload(command.getBytes());
            frame.setTrailer(frame.calcCrc());
            session.send(frame);
            FrameBuilder answer = session.readResponse(null);
            byte[] bytes = answer.encode();
            if (!Arrays.equals(answer.calcCrc(), Arrays.copyOfRange(bytes, bytes.length - 2, bytes.length))) {
                Logger2.warn("CardTransceiver", "bad frame CRC");
                return null;
            }
            return ApduCommand.parse(answer.getPayload());
        } catch (IOException | RuntimeException e) {
            Logger2.warn("CardTransceiver", "transmit failed: " + e);
            return null;
        }
    }

    public synchronized void disconnect() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
        state = 0;
    }
}
