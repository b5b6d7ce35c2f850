/*
 * Exercises the XGD mPOS reader helper against a simulated mPOS attached to a fixed Bluetooth
 * address. Each test starts from setUp, which starts the local auth server once per JVM, places an
 * ID card in the simulated NFC field, stores the credentials and connects the helper. The tests
 * then check SIM read and write, record storage, device encryption, screen text and the
 * licence-refused ID card read. They also check the raw relay frames produced by the lower-level
 * IdCardReader.
 */
package sunrise.mpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renletro.ca.IdCardReader;
import com.renletro.packet.ApduPacket;
import com.renletro.reader.BtConnectionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import authserver.AuthServer;
import srreader.IdCard;
import srreader.NfcField;
import srreader.ShadowReaderDevice;
import srreader.SimCard;
import srreader.SimulatedMpos;
import sunrise.api.CommonUtil;

/** The XGD mPOS facade over its Bluetooth link, on a simulated mPOS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowReaderDevice.class)
public class SRXGDMposReaderHelperTest {
    static final String MAC = "00:11:22:33:44:77";
    static final byte[] CARD_NUMBER = {1, 2, 3, 4, 5, 6, 7, 8};

    private SimulatedMpos mpos;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;
    private SRXGDMposReaderHelper helper;

    @Before
    public void setUp() throws Exception {
        // The auth host is a JVM-wide property, so the server is started only by the first setUp
        // that finds it unset, and later tests reuse it.
        if (System.getProperty("dalvator.auth.host") == null) {
            System.setProperty("dalvator.auth.host", "localhost:" + AuthServer.start(0).port());
        }
        mpos = new SimulatedMpos(new SimCard("89860312345678901234"));
        ShadowReaderDevice.attach(MAC, mpos);
        NfcField.card = new IdCard(CARD_NUMBER);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CommonUtil.getInstance().setPassword("YOUR_PASSWORD");
        CommonUtil.getInstance().setAppKey("YOUR_APP_KEY");
        CommonUtil.getInstance().setAppSecret("YOUR_APP_SECRET");
        // Messages are copied with Message.obtain because the Looper recycles the original once
        // handleMessage returns, and the tests read them afterwards.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        helper = new SRXGDMposReaderHelper(handler, RuntimeEnvironment.getApplication());
        // Every test relies on this connection; 0 is the success code the helper returns.
        assertEquals(0, helper.connectReader(MAC));
    }

    @Test
    public void readsTheIccidAndWritesTheSim() {
        assertEquals("89860312345678901234", helper.readICCardInfo().ICCID);
        assertTrue(helper.writeSimCard("460011234567890", "+8613800100500"));
        // The read-back joins IMSI and number with '&', and the leading '+' of the written number
        // is not in the result.
        assertEquals("460011234567890&8613800100500", helper.readSimIMSIAndMSGNumber());
    }

    @Test
    public void recordsKeysAndDeviceCrypto() throws Exception {
        byte[] record = new byte[512];
        Arrays.fill(record, (byte) 0x5A);
        assertTrue(helper.writeFile(record, 3));
        assertArrayEquals(record, helper.readFile(3));

        byte[] plain = "0123456789ABCDEF".getBytes();
        byte[] sealed = helper.encrypData(plain);
        // The sealed output carries a header: its first byte is the plain length (16), and the
        // ciphertext starts at offset 4.
        assertEquals(16, sealed[0]);
        assertArrayEquals(plain, helper.decrypData(Arrays.copyOfRange(sealed, 4, sealed.length)));

        byte[] key = "FEDCBA9876543210".getBytes();
        assertTrue(helper.updateWorkKey(key, new byte[16]));
        // Builds a two-key triple-DES key K1|K2|K1 from the 16-byte work key: bytes 0-15 are
        // copied, then bytes 0-7 are repeated at 16-23, giving 24 bytes.
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
        // After the key update, bytes 4 to 19 of the device output must equal DESede/ECB of the
        // same 16 plain bytes under that key.
        assertArrayEquals(des.doFinal(plain), Arrays.copyOfRange(helper.encrypData(plain), 4, 20));
    }

    @Test
    public void showsTextOnTheMposScreen() throws Exception {
        helper.getReaderInfo();
        helper.getDisplayInfo();
        // Text is sent as GBK bytes, and the simulated screen decodes them back to the same
        // string.
        helper.displayText("读卡".getBytes("GBK"));
        assertEquals("读卡", mpos.screen());
        // A longer second string replaces the first one on the screen rather than being appended
        // to it.
        helper.displayText("请放身份证读卡".getBytes("GBK"));
        assertEquals("请放身份证读卡", mpos.screen());
        helper.clearDisplay();
        assertEquals("", mpos.screen());
    }

    @Test
    public void idCardReadEndsInTheLicenceRefusal() {
        assertEquals(1, helper.readCardSync().resCode);
        // Idling the main looper delivers the messages the helper posted, so the last one is the
        // final outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.get(messages.size() - 1).what);
        assertEquals("认证失败(1)", messages.get(messages.size() - 1).obj);
    }

    @Test
    public void nfcRelayFramesTheCardAnswersForTheDecodeServer() throws Exception {
        IdCardReader mpos = new IdCardReader(handler, RuntimeEnvironment.getApplication(),
                BtConnectionManager.getInstance().getConfig());
        assertEquals(0, mpos.selectDevice(MAC));
        ApduPacket opened = new ApduPacket().parse(mpos.openId());
        assertEquals((byte) 0x90, opened.getCommand());
        assertEquals(0, opened.getStatus());
        // The open reply carries the eight card-number bytes followed by two status bytes from the
        // card.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, (byte) 0x90, 0}, opened.getData());
        // A server frame wraps a five-byte APDU under command 0xA5, and the reply keeps that
        // command byte.
        byte[] serverFrame = new ApduPacket().setCommand((byte) 0xA5).setData(new byte[]{0, (byte) 0xB0, 0, 0, 0}).toBytes();
        ApduPacket read = new ApduPacket().parse(mpos.readInfo(serverFrame));
        assertEquals((byte) 0xA5, read.getCommand());
        assertArrayEquals(new byte[]{0x6D, 0}, read.getData());
    }
}
