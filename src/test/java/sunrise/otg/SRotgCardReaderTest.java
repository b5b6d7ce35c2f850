/*
 * Plugs a simulated SR reader into Robolectric's USB manager as a HID device and drives
 * SRotgCardReader through register, SIM read, SIM write and IMSI query, plus an ID read that ends
 * in the licence refusal. SimulatedOtgReader is installed as a shadow and answers through its
 * static reader field, which each setUp replaces. Messages posted by the reader are copied into
 * messages on the main looper.
 */
package sunrise.otg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import authserver.AuthServer;
import srreader.SimCard;
import srreader.SimulatedOtgReader;
import srreader.SimulatedSrReader;
import sunrise.api.CommonUtil;

/** The USB-OTG reader facade on a simulated SR reader plugged into the USB port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SimulatedOtgReader.class)
public class SRotgCardReaderTest {
    private final List<Message> messages = new ArrayList<>();
    private SRotgCardReader reader;

    @Before
    public void plugInReader() throws Exception {
        if (System.getProperty("dalvator.auth.host") == null) {
            System.setProperty("dalvator.auth.host", "localhost:" + AuthServer.start(0).port());
        }
        // The static reader is replaced before every test, so SIM writes don't carry over.
        SimulatedOtgReader.reader = new SimulatedSrReader("SRB2018000123", new SimCard("89860112345678901234"));
        // Interface class 3 is USB HID, with one interrupt IN endpoint (0x81, direction bit set)
        // and one interrupt OUT endpoint (0x01), both with 64-byte packets.
        UsbInterface hid = new UsbInterface(0, 0, "HID", 3, 0, 0);
        hid.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x01, 3, 64, 1)});
        // UsbDevice has no setters for these, so name, IDs and interfaces are written into its
        // fields by reflection.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mVendorId", 0x2015);
        ReflectionHelpers.setField(device, "mProductId", 8);
        ReflectionHelpers.setField(device, "mInterfaces", new UsbInterface[]{hid});
        Application app = RuntimeEnvironment.getApplication();
        // true grants permission for the device up front.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);

        CommonUtil.getInstance().setPassword("YOUR_PASSWORD");
        CommonUtil.getInstance().setAppKey("YOUR_APP_KEY");
        CommonUtil.getInstance().setAppSecret("YOUR_APP_SECRET");
        reader = new SRotgCardReader(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, app);
    }

    @Test
    public void readsTheIccidAndWritesTheSim() {
        // Registration is repeated before each operation, and every call must succeed.
        assertTrue(reader.registerOTGCard());
        assertEquals("89860112345678901234", reader.readCardInfo().ICCID);
        assertTrue(reader.registerOTGCard());
        assertTrue(reader.writeSimCard("460011234567890", "8613800100500"));
        assertTrue(reader.registerOTGCard());
        // Only the IMSI is read back; the SMS centre is not checked here.
        assertEquals("460011234567890", reader.queryImsi());
    }

    @Test
    public void idCardReadEndsInTheLicenceRefusal() {
        assertTrue(reader.registerOTGCard());
        reader.readCard(10);
        // Delivers the posted result before checking that exactly one message arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(1, messages.get(0).what);
        assertEquals("认证失败(1)", messages.get(0).obj);
    }
}
