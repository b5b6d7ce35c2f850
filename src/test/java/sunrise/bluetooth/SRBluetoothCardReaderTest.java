/*
 * Puts a simulated SR reader behind a bonded classic Bluetooth device and drives
 * SRBluetoothCardReader the way the screens do: register by MAC, then read or write. The auth host
 * property points at a local AuthServer started once per JVM, and the CommonUtil singleton carries
 * the credentials that every test shares. Results posted to the Handler land in messages on the
 * main looper, so tests idle the looper before reading them.
 */
package sunrise.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import authserver.AuthServer;
import srreader.ShadowReaderDevice;
import srreader.SimCard;
import srreader.SimulatedSrReader;
import sunrise.api.CommonUtil;

/** The SR Bluetooth reader path as the app's select screens drive it (the number-opening screens: reader choice, ID read, SIM write). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowReaderDevice.class)
public class SRBluetoothCardReaderTest {
    /**
     * The MAC the simulated reader answers on, and the Bluetooth name it also reports as its
     * serial.
     */
    static final String MAC = "00:11:22:33:44:55";
    static final String NAME = "SRB2018000123";

    /**
     * Copies of every message the reader posts to the handler, in arrival order.
     */
    private final List<Message> messages = new ArrayList<>();
    private SRBluetoothCardReader reader;

    @Before
    public void setUp() throws Exception {
        // The property outlives each test and class, so later setUps reuse this server and the
        // port the OS picked for it.
        if (System.getProperty("dalvator.auth.host") == null) {
            System.setProperty("dalvator.auth.host", "localhost:" + AuthServer.start(0).port());
        }
        // Binds the simulated reader, which holds a SIM with this ICCID, to the MAC before the
        // adapter is asked for it.
        ShadowReaderDevice.attach(MAC, new SimulatedSrReader(NAME, new SimCard("89860012345678901234")));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(NAME);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        // The device is named, classic and bonded on the enabled shadow adapter, and is its only
        // bonded device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        // as CertificateInfoUI.initBlue and WriteSIMUI.initView set the SDK up
        CommonUtil.getInstance().setPassword("YOUR_PASSWORD");
        CommonUtil.getInstance().setAppKey("YOUR_APP_KEY");
        CommonUtil.getInstance().setAppSecret("YOUR_APP_SECRET");
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the original once handleMessage
                // returns.
                messages.add(Message.obtain(msg));
            }
        };
        reader = new SRBluetoothCardReader(handler, RuntimeEnvironment.getApplication());
    }

    @Test
    public void connectsToTheBondedSrReaderByMac() {
        assertTrue(reader.registerBlueCard(MAC));
        assertTrue(reader.connectStatus());
        assertEquals(NAME, reader.getSN());
        reader.unRegisterBlueCard();
        // Unregistering must drop the connection.
        assertEquals(false, reader.connectStatus());
    }

    @Test
    public void idCardReadEndsInTheLicenceRefusal() {
        assertTrue(reader.registerBlueCard(MAC));
        // Each read gets a fresh business serial.
        CommonUtil.getInstance().setBusiSerial(UUID.randomUUID().toString());
        reader.readIDCardByJson();
        // Runs the posted messages so that the assertions can see them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(1, messages.get(0).what);
        assertEquals("认证失败(1)", messages.get(0).obj);
    }

    @Test
    public void readsTheIccidAndWritesImsiAndSmsCentre() {
        assertTrue(reader.registerBlueCard(MAC));
        assertEquals("89860012345678901234", reader.readICCID());
        assertTrue(reader.writeSimCard("460001234567890", "+8613800100500"));
        // The read-back joins the IMSI and the SMS centre with &, without the leading +.
        assertEquals("460001234567890&8613800100500", reader.readSimIMSIAndMSGNumber());
        // An IMSI containing a non-digit is refused.
        assertEquals(false, reader.writeSimCard("46000x", "+8613800100500"));
    }
}
