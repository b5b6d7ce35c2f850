/*
 * Stand-in: a Sunrise SR reader plugged in over USB-OTG (HID, vendor 0x2015, product 8), as a
 * Robolectric shadow of the UsbDeviceConnection the SDK opens to it (use with
 * @Config(shadows = SimulatedOtgReader.class) and a UsbDevice added to ShadowUsbManager). The
 * host writes the SDK's frames (com.renletro.packet.ApduPacket) in zero-padded 64-byte interrupt
 * OUT packets; each whole frame is answered by the SimulatedSrReader in `reader`, and the answer
 * is read back in 64-byte IN packets (0 bytes while there is nothing to read).
 */
package srreader;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDeviceConnection.class)
public class SimulatedOtgReader {
    /** The reader behind the USB port. */
    public static volatile SimulatedSrReader reader;

    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private byte[] reply = new byte[0];
    private int replyPos;

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return reader != null;
    }

    @Implementation
    protected synchronized int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            request.write(buffer, 0, length);
            byte[] r = request.toByteArray();
            int frameLength = ((r[3] & 0xFF) << 8 | (r[2] & 0xFF)) + 5;
            if (r.length >= frameLength) {
                request.reset();
                try {
                    byte[] answer = reader.answer(Arrays.copyOf(r, frameLength));
                    reply = Arrays.copyOf(answer, (answer.length + 63) / 64 * 64);
                } catch (IOException e) {
                    reply = new byte[0];
                }
                replyPos = 0;
            }
            return length;
        }
        // With nothing to read, this answers 0 at once and ignores timeout. Android's bulkTransfer
        // waits up to timeout and answers a negative value on failure.
        if (replyPos >= reply.length) {
            return 0;
        }
        int n = Math.min(length, reply.length - replyPos);
        System.arraycopy(reply, replyPos, buffer, 0, n);
        replyPos += n;
        return n;
    }
}
