/*
 * Stand-in: a Sunrise "SR" Bluetooth ID/SIM reader, as a device that answers over the RFCOMM
 * socket's two streams (ShadowReaderDevice.attach puts it behind a Bluetooth address). It speaks
 * the SDK's frame (NAD, LEN, status, command, data, checksum; com.renletro.packet.ApduPacket) and
 * answers: 0x11 power the SIM on (ATR), 0x12 pass an APDU to the SIM, 0x13 power it off, 0x28 the
 * 10-byte serial, 0x2E the reader name, 0x26 the firmware version, 0xF4 the battery voltage
 * (float, little-endian), 0x90 open an ID card (none lies on the reader) and 0x91 stop the radio.
 * Unknown commands get status 0xFF.
 */
package srreader;

import com.renletro.packet.ApduPacket;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SimulatedSrReader implements ShadowReaderDevice.Device {

    private final String name;
    private final SimCard sim;

    /** A reader called name (its Bluetooth name too), holding sim (null: no card inserted). */
    public SimulatedSrReader(String name, SimCard sim) {
        this.name = name;
        this.sim = sim;
    }

    /** Answers the frames read from fromHost on toHost, on a daemon thread, until the link closes. */
    @Override
    public void serve(InputStream fromHost, OutputStream toHost) {
        Thread t = new Thread(() -> {
            DataInputStream in = new DataInputStream(fromHost);
            while (true) {
                try {
                    byte[] head = new byte[4];
                    in.readFully(head);
                    int len = (head[3] & 0xFF) << 8 | (head[2] & 0xFF);
                    byte[] frame = new byte[len + 5];
                    System.arraycopy(head, 0, frame, 0, 4);
                    in.readFully(frame, 4, len + 1);
                    toHost.write(answer(frame));
                    toHost.flush();
                } catch (EOFException e) {
                    return;
                } catch (IOException e) {
                    if (e.getMessage() != null && e.getMessage().contains("closed")) {
                        return;
                    }
                    // the pipe's last writer thread ended: wait for the next one
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "sr-reader-" + name);
        t.setDaemon(true);
        t.start();
    }

    /** The reader's answer frame to one whole request frame. */
    public byte[] answer(byte[] frame) throws IOException {
        return answer(new ApduPacket().parse(frame)).toBytes();
    }

    private ApduPacket answer(ApduPacket request) {
        byte cmd = request.getCommand();
        ApduPacket reply = new ApduPacket().setCommand(cmd).setStatus((byte) 0);
        switch (cmd & 0xFF) {
            case 0x11:
                return sim == null ? reply.setStatus((byte) 0x01) : reply.setData(SimCard.ATR);
            case 0x12:
                return sim == null ? reply.setStatus((byte) 0x01) : reply.setData(sim.process(request.getData()));
            case 0x13:
            case 0x91:
                return reply.setDataByte(cmd);
            case 0x28: {
                byte[] serial = new byte[10];
                byte[] n = name.getBytes();
                // Unlike a real reader's own serial, this one is the name's last 10 bytes,
                // right-aligned behind zero bytes. For example, "SR-01" gives five zero bytes,
                // then S R - 0 1.
                System.arraycopy(n, Math.max(0, n.length - 10), serial, Math.max(0, 10 - n.length), Math.min(10, n.length));
                return reply.setData(serial);
            }
            case 0x2E:
                return reply.setData(name.getBytes());
            case 0x26:
                return reply.setData("V1.0".getBytes());
            case 0xF4: {
                int bits = Float.floatToIntBits(4.05f);
                return reply.setData(new byte[]{(byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24)});
            }
            case 0x90:
                return reply.setStatus((byte) 0x80);
            default:
                return reply.setStatus((byte) 0xFF);
        }
    }
}
