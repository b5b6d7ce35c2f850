package sunrise.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import srreader.SimCard;
import srreader.SimSlot;
import sunrise.bluetooth.SRBtPosReader;

/** SIM read and write on the POS terminals' IC slots (issue 13), from their public entry points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosSimReadersTest {
    static final String IMSI = "460011234567890";

    @Before
    public void insertBlankSim() {
        SimSlot.card = new SimCard("89860198765432109876");
    }

    @Test
    public void telpoTerminalReadsIccidAndWritesTheSim() throws Exception {
        TpsCardReader reader = new TpsCardReader(RuntimeEnvironment.getApplication());
        boolean[] ready = new boolean[1];
        reader.setReadyListener(() -> ready[0] = true);
        reader.openReader();
        for (int i = 0; i < 100 && !ready[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready[0]);
        assertEquals("89860198765432109876", reader.readCardInfo().ICCID);
        assertTrue(reader.writeImsi(IMSI, "8613800100500"));
        assertEquals(IMSI, reader.readImsi(""));
    }

    @Test
    public void bluetoothPosWritesTheSim() {
        SRBtPosReader reader = new SRBtPosReader(RuntimeEnvironment.getApplication());
        assertTrue(reader.registerBluePos("00:11:22:33:44:66"));
        assertTrue(reader.writeSimCard(IMSI, "8613800100500"));
        assertTrue(reader.registerBluePos("00:11:22:33:44:66"));
        assertEquals(IMSI, reader.queryImsi());
    }
}
