/*
 * Drives SIM read and write through each POS terminal reader's public entry points, and drives the
 * NFC POS reader's ID card paths. Before every test, a fresh SIM with a fixed ICCID is placed in
 * the shared slot. Readers that bind asynchronously signal readiness through a listener, which
 * idle waits for while draining the main looper. The NFC POS cases use nfcPos, which starts the
 * auth server once, puts an ID card in the field and collects handler messages. Those cases check
 * the licence refusal on both the async and sync reads, and the raw relay frames.
 */
package sunrise.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.service.PosTerminal;
import com.renletro.packet.ApduPacket;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import authserver.AuthServer;
import srreader.IdCard;
import srreader.NfcField;
import srreader.SimCard;
import srreader.SimSlot;
import sunrise.api.CommonUtil;
import sunrise.bluetooth.SRBtPosReader;
import sunrise.newlandpos.NewLandPosCardReader;

/** SIM read and write on the POS terminals' IC slots and the NFC POS ID read, from their public entry points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosSimReadersTest {
    static final String IMSI = "460011234567890";
    static final String ICCID = "89860198765432109876";

    private final List<Message> messages = new ArrayList<>();

    @Before
    public void insertBlankSim() {
        SimSlot.card = new SimCard(ICCID);
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds in all. Each pass drains the main
     * looper so posted callbacks can run. It fails the test if the listener never set the flag.
     */
    private void idle(boolean[] ready) throws InterruptedException {
        for (int i = 0; i < 100 && !ready[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready[0]);
    }

    @Test
    public void telpoTerminalReadsIccidAndWritesTheSim() throws Exception {
        TpsCardReader reader = new TpsCardReader(RuntimeEnvironment.getApplication());
        boolean[] ready = new boolean[1];
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        reader.setReadyListener(() -> ready[0] = true);
        reader.openReader();
        idle(ready);
        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeImsi(IMSI, "8613800100500"));
        // The IMSI written just before must be what the reader returns, which proves the write
        // reached the slot's SIM.
        assertEquals(IMSI, reader.readImsi(""));
    }

    @Test
    public void shidaTerminalReadsIccidAndWritesTheSim() throws Exception {
        ShidaCardReader reader = new ShidaCardReader(RuntimeEnvironment.getApplication());
        boolean[] ready = new boolean[1];
        reader.setReadyListener(() -> ready[0] = true);
        reader.startBinding();
        idle(ready);
        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeImsi(IMSI, "8613800100500"));
        assertEquals(IMSI, reader.readImsi(""));
    }

    @Test
    public void shengbenTerminalReadsIccidAndWritesTheSim() throws Exception {
        // The terminal service has to be booted and the slot SIM handed to its card service before
        // the reader can open.
        PosTerminal.boot();
        PosTerminal.cardService().insertIcc(SimSlot.card);
        ShengbenPosReader reader = new ShengbenPosReader();
        boolean[] ready = new boolean[1];
        reader.setRegisterListener(() -> ready[0] = true);
        assertTrue(reader.openReader());
        idle(ready);
        assertEquals(ICCID, reader.readCardInfo().ICCID);
        // The test reopens the reader before each card operation that follows the first read.
        assertTrue(reader.openReader());
        assertTrue(reader.writeSimCard(IMSI, "8613800100500"));
        assertTrue(reader.openReader());
        assertEquals(IMSI, reader.readCardIMSI());
    }

    @Test
    public void newlandTerminalReadsIccidAndWritesTheSim() {
        NewLandPosCardReader reader = new NewLandPosCardReader();
        // Connecting fails until the build manufacturer is set to "Newland", which shows the
        // reader checks the device maker.
        assertEquals(false, reader.connectDevice(RuntimeEnvironment.getApplication()));
        ShadowBuild.setManufacturer("Newland");
        CommonUtil.getInstance();
        assertTrue(reader.connectDevice(RuntimeEnvironment.getApplication()));
        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard(IMSI, "8613800100500"));
        assertEquals(IMSI, reader.readCardIMSI());
    }

    @Test
    public void bluetoothPosWritesTheSim() {
        SRBtPosReader reader = new SRBtPosReader(RuntimeEnvironment.getApplication());
        assertTrue(reader.registerBluePos("00:11:22:33:44:66"));
        assertTrue(reader.writeSimCard(IMSI, "8613800100500"));
        // The POS is registered again before the IMSI query that confirms the write.
        assertTrue(reader.registerBluePos("00:11:22:33:44:66"));
        assertEquals(IMSI, reader.queryImsi());
    }

    private POSCardReader nfcPos() throws Exception {
        // Shares the once-per-JVM auth server setup used by the mPOS tests, keyed on the same
        // system property.
        if (System.getProperty("dalvator.auth.host") == null) {
            System.setProperty("dalvator.auth.host", "localhost:" + AuthServer.start(0).port());
        }
        NfcField.card = new IdCard(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        CommonUtil.getInstance().setPassword("YOUR_PASSWORD");
        CommonUtil.getInstance().setAppKey("YOUR_APP_KEY");
        CommonUtil.getInstance().setAppSecret("YOUR_APP_SECRET");
        // The handler keeps a copy of every message, since the originals are recycled after
        // dispatch.
        return new POSCardReader(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, RuntimeEnvironment.getApplication());
    }

    @Test
    public void nfcPosReadsIccidWritesTheSimAndRefusesIdReadWithoutLicence() throws Exception {
        POSCardReader reader = nfcPos();
        assertTrue(reader.isEnable);
        assertEquals(ICCID, reader.readCardInfo().ICCID);
        assertTrue(reader.writeSimCard(IMSI, "8613800100500"));
        assertEquals(IMSI, reader.readCardIMSI());

        reader.readCardWithIntent();
        // The async read reports only through the handler, so this polls for up to 500 × 20 ms
        // (ten seconds) until a message arrives.
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first message reports failure code 1 with the refusal text.
        assertEquals(1, messages.get(0).what);
        assertEquals("认证失败(1)", messages.get(0).obj);

        long start = System.currentTimeMillis();
        assertEquals(1, reader.readCardSync().resCode);
        // The sync read must give up with the same code 1 and return within 20 seconds, rather
        // than blocking.
        assertTrue(System.currentTimeMillis() - start < 20000);
    }

    @Test
    public void nfcRelayFramesTheCardAnswersForTheDecodeServer() throws Exception {
        POSCardReader reader = nfcPos();
        // The open reply has command 0x90, status 0, and data made of the card number plus two
        // status bytes.
        ApduPacket opened = new ApduPacket().parse(reader.openId());
        assertEquals((byte) 0x90, opened.getCommand());
        assertEquals(0, opened.getStatus());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, (byte) 0x90, 0}, opened.getData());
        byte[] apdu = {0, (byte) 0x88, 0, 0, 8};
        // The authentication frame wraps the five-byte APDU under command 0xA4, and the reply
        // echoes that command byte with two data bytes.
        ApduPacket auth = new ApduPacket().parse(reader.authId(new ApduPacket().setCommand((byte) 0xA4).setData(apdu).toBytes()));
        assertEquals((byte) 0xA4, auth.getCommand());
        assertArrayEquals(new byte[]{0x6D, 0}, auth.getData());
        ApduPacket read = new ApduPacket().parse(reader.readInfo(new ApduPacket().setCommand((byte) 0xA5).setData(apdu).toBytes()));
        assertEquals((byte) 0xA5, read.getCommand());
        // With no card in the field, openId returns null instead of a frame.
        NfcField.card = null;
        assertEquals(null, reader.openId());
    }
}
