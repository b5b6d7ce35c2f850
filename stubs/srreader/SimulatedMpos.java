/*
 * Stand-in: an XGD mPOS terminal, as a device that answers over the RFCOMM socket's two streams
 * (ShadowReaderDevice.attach puts it behind a Bluetooth address). It speaks the link the SDK uses
 * (com.renletro.reader.mpos.data frames carrying com.renletro.reader.xgdmpos.data.ApduCommand) and
 * answers, each reply echoing the command with status byte 0 first (1 = failed, 0xFF = unknown):
 * E1 03/04/05 power on, off and APDU to a card slot (slot 0: the SIM it holds; slots 4 and 6: the
 * ID card in srreader.NfcField); D1 D1 card search (the found kind, 0 when none), D1 D2 stop;
 * C1 D3/D4 read and write one of its 512-byte records; F1 D7 load the work keys (data key, then
 * tag 04 and the PIN key; the key length is BCD) and F1 D4 3DES-ECB encrypt (mode 0) or decrypt
 * (mode 1) with the data key; F1 D1 its terminal info; A1 06 its screen size (width, height:
 * two bytes each), A1 01 clear the screen and A1 D8 show text (a 5-byte header, then GBK text).
 * A new device holds a random data key of its own.
 */
package srreader;

import com.renletro.reader.mpos.data.FrameBuilder;
import com.renletro.reader.mpos.data.ReaderSession;
import com.renletro.reader.xgdmpos.data.ApduCommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SimulatedMpos implements ShadowReaderDevice.Device {
    private final SimCard sim;
    private final Map<Integer, byte[]> records = new HashMap<>();
    private byte[] dataKey = new byte[16];
    private boolean simPowered;
    private boolean rfPowered;
    private volatile byte[] shown = new byte[0];

    /** An mPOS holding sim in its IC slot (null: none). */
    public SimulatedMpos(SimCard sim) {
        this.sim = sim;
        new SecureRandom().nextBytes(dataKey);
    }

    /** The text on its screen. */
    public String screen() {
        return new String(shown, Charset.forName("GBK"));
    }

    /** Answers the frames read from fromHost on toHost, on a daemon thread, until the link closes. */
    @Override
    public void serve(InputStream fromHost, OutputStream toHost) {
        Thread t = new Thread(() -> {
            DataInputStream in = new DataInputStream(fromHost);
            DataOutputStream out = new DataOutputStream(toHost);
            while (true) {
                try {
                    FrameBuilder request = ReaderSession.readFrame(null, in, null);
                    ApduCommand command = ApduCommand.parse(request.getPayload());
                    if (command == null) {
                        continue;
                    }
                    ApduCommand reply = new ApduCommand();
                    reply.setSerialId(command.getSerialId());
                    reply.setCommand(command.getCls(), command.getIns());
                    reply.setData(answer(command));
                    reply.setChecksum(reply.calcChecksum());
                    FrameBuilder frame = new FrameBuilder().setFrameType((byte) 0x01).setPayload(reply.getBytes());
                    frame.setTrailer(frame.calcCrc());
                    send(frame, out);
                } catch (EOFException e) {
                    return;
                } catch (IOException e) {
                    if (e.getMessage() != null && e.getMessage().contains("closed")) {
                        return;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "mpos");
        t.setDaemon(true);
        t.start();
    }

    /** Writes frame; while the host thread that last read has ended, again until a new one reads. */
    private static void send(FrameBuilder frame, DataOutputStream out) throws IOException {
        while (true) {
            try {
                ReaderSession.writeFrame(null, frame, out);
                return;
            } catch (IOException e) {
                if (e.getMessage() == null || !e.getMessage().contains("Read end dead")) {
                    throw e;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IOException("closed", e);
            }
        }
    }

    private byte[] answer(ApduCommand c) {
        byte[] d = c.getData();
        switch ((c.getCls() & 0xFF) << 8 | (c.getIns() & 0xFF)) {
            case 0xE103:
                if (d[0] == 0) {
                    simPowered = sim != null;
                    return simPowered ? ok(SimCard.ATR) : FAIL;
                }
                rfPowered = NfcField.card != null;
                return rfPowered ? ok(new byte[0]) : FAIL;
            case 0xE104:
                if (d[0] == 0) {
                    simPowered = false;
                } else {
                    rfPowered = false;
                }
                return ok(new byte[0]);
            case 0xE105: {
                byte[] apdu = Arrays.copyOfRange(d, 3, 3 + ((d[1] & 0xFF) << 8 | (d[2] & 0xFF)));
                IdCard card = NfcField.card;
                byte[] r = d[0] == 0 ? (simPowered ? sim.process(apdu) : null)
                        : (rfPowered && card != null ? card.process(apdu) : null);
                return r == null ? FAIL : ok(withLength(r));
            }
            case 0xD1D1:
                return new byte[]{(byte) (d[0] == 0x04 && NfcField.card != null ? 0x04
                        : d[0] == 0x02 && sim != null ? 0x02 : 0x00)};
            case 0xD1D2:
                return ok(new byte[0]);
            case 0xC1D3: {
                byte[] r = records.getOrDefault(d[1] & 0xFF, new byte[512]);
                byte[] head = {d[1], 0x02, 0x00};
                return ok(concat(head, r));
            }
            case 0xC1D4:
                records.put(d[1] & 0xFF, Arrays.copyOfRange(d, 19, 19 + 512));
                return ok(new byte[0]);
            case 0xF1D7: {
                int len = Integer.parseInt(Integer.toHexString(d[4] & 0xFF));
                if (d[0] != 0x03 || d.length < 6 + len || d[5 + len] != 0x04) {
                    return FAIL;
                }
                dataKey = Arrays.copyOfRange(d, 5, 5 + len);
                return ok(new byte[0]);
            }
            case 0xF1D4: {
                byte[] data = Arrays.copyOfRange(d, 22, 22 + ((d[20] & 0xFF) << 8 | (d[21] & 0xFF)));
                byte[] r = des(d[0] == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, data);
                return r == null ? FAIL : ok(withLength(r));
            }
            case 0xF1D1:
                // This is a fixed string, not the terminal's own information.
                return ok("XGD MPOS V1.0".getBytes());
            case 0xA106:
                // The size is fixed at 128 × 64 (0x0080, 0x0040), whatever screen a real terminal
                // has.
                return ok(new byte[]{0x00, (byte) 0x80, 0x00, 0x40});
            case 0xA101:
                shown = new byte[0];
                return ok(new byte[0]);
            case 0xA1D8:
                shown = Arrays.copyOfRange(d, 5, d.length);
                return ok(new byte[0]);
            default:
                return new byte[]{(byte) 0xFF};
        }
    }

    private static final byte[] FAIL = {0x01};

    private static byte[] ok(byte[] body) {
        return concat(new byte[]{0x00}, body);
    }

    private static byte[] withLength(byte[] b) {
        return concat(new byte[]{(byte) (b.length >> 8), (byte) b.length}, b);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private byte[] des(int mode, byte[] data) {
        try {
            if (data.length % 8 != 0 || (dataKey.length != 8 && dataKey.length != 16 && dataKey.length != 24)) {
                return null;
            }
            byte[] k = new byte[24];
            for (int i = 0; i < 24; i++) {
                k[i] = dataKey[i % dataKey.length];
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
