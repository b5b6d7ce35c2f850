/*
 * Stand-in: the Bluetooth link to the simulated readers, as a Robolectric shadow of BluetoothDevice
 * (use with @Config(shadows = ShadowReaderDevice.class)). Each RFCOMM socket that the SDKs open to a
 * device, secure or insecure, is answered by the simulated device attached for that device's MAC
 * (a SimulatedSrReader or a SimulatedMpos); with none attached (a reader switched off) the connect
 * fails.
 */
package srreader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

@Implements(BluetoothDevice.class)
public class ShadowReaderDevice extends ShadowBluetoothDevice {

    /** A device that answers the host over a socket's two streams. */
    public interface Device {
        void serve(InputStream fromHost, OutputStream toHost);
    }

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    @RealObject
    private BluetoothDevice device;

    /** Puts device behind the Bluetooth address mac (null: switched off). */
    public static void attach(String mac, Device device) {
        if (device == null) {
            DEVICES.remove(mac);
        } else {
            DEVICES.put(mac, device);
        }
    }

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return socket();
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return socket();
    }

    private BluetoothSocket socket() throws IOException {
        Device attached = DEVICES.get(device.getAddress());
        if (attached == null) {
            // Here, creating the socket fails when nothing is attached. On Android, creating an
            // RFCOMM socket succeeds, and connect() throws instead.
            throw new IOException("the reader is switched off");
        }
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket s = Shadow.extract(socket);
        attached.serve(s.getOutputStreamSink(), s.getInputStreamFeeder());
        return socket;
    }
}
