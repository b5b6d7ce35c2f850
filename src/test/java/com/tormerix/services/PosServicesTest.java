package com.tormerix.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydaza.tty.ShadowTtyDevice;
import com.cydaza.tty.TtyDevice;
import com.landicorp.android.eptapi.device.NFCRFCardReader;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.pos.sdk.printer.PosPrinter;
import com.pos.service.EmvCard;
import com.pos.service.PosTerminal;
import com.renletro.apdu.ApduResult;
import com.renletro.callback.DetectCallback;
import com.renletro.util.HexUtil;
import com.renletro.z.PrintCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The POS terminal services as an app uses them after ServiceManager.init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosServicesTest {

    /**
     * Double-length 3DES keys of 32 hex digits: the main key of an area and the clear MAC key.
     */
    private static final String TMK = "11111111111111112222222222222222";
    private static final String TAK = "33333333333333334444444444444444";
    /**
     * A command APDU in hex that both the IC reader test and the NFC reader test send; the
     * standard card answers it with status 9000.
     */
    private static final String PPSE = "00A404000E325041592E5359532E444446303100";

    private ServiceManager sm;

    @Before
    public void setUp() {
        PosTerminal.boot();
        sm = ServiceManager.getInstence();
        sm.init(RuntimeEnvironment.getApplication());
    }

    /**
     * DESede needs 24 bytes, so the 16-byte key gets its first 8 bytes appended (K1 K2 K1); for
     * TMK this gives 1111111111111111 2222222222222222 1111111111111111. ECB with no padding, so
     * data must be a multiple of 8 bytes.
     */
    private static byte[] des3(String keyHex, byte[] data, boolean encrypt) throws Exception {
        byte[] k = HexUtil.hexToBytes(keyHex, 32);
        byte[] k24 = Arrays.copyOf(k, 24);
        System.arraycopy(k, 0, k24, 16, 8);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k24, "DESede"));
        return c.doFinal(data);
    }

    private static String hex(byte[] b) {
        return HexUtil.toHex(b, b.length);
    }

    @Test
    public void printsJsonReceiptLayout() throws Exception {
        String json = "{\"spos\":[{\"type\":1,\"content\":\"SALE RECEIPT\",\"size\":32,\"align\":6,\"bold\":true},"
                + "{\"type\":1,\"content\":\"AMOUNT: 12.34\",\"size\":24,\"align\":5}]}";
        // onError and onFinish both count the latch down, so the wait ends on either outcome, and
        // the error slot tells the two apart.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] error = {null};
        sm.getPrinter().print(json, null, new PrintCallback() {
            public void onStart() {
            }

            public void onError(int code, String message) {
                error[0] = code + " " + message;
                done.countDown();
            }

            public void onFinish() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(null, error[0]);
        PosPrinter printer = PosPrinter.open();
        assertTrue(printer.getPrintedLines().containsAll(Arrays.asList("SALE RECEIPT", "AMOUNT: 12.34")));
        assertEquals(384, printer.getPrintedPages().get(printer.getPrintedPages().size() - 1).getWidth());
    }

    @Test
    public void loadsKeysByAreaAndComputesMacAndEncryption() throws Exception {
        PinpadKeyService pinpad = sm.getPinpad();
        byte[] tak = HexUtil.hexToBytes(TAK, 32);
        byte[] tpk = HexUtil.hexToBytes("55555555555555556666666666666666", 32);
        // The check value is the first 8 hex digits of 8 zero bytes encrypted under the clear TAK.
        String takKcv = hex(des3(hex(tak), new byte[8], true)).substring(0, 8);
        assertTrue(pinpad.loadMainKeyByArea(1, 1, TMK));
        assertTrue(pinpad.loadMacKeyByArea(1, 1, hex(des3(TMK, tak, true)), takKcv));
        // The PIN key is refused with a wrong check value of "00000000" and accepted when the
        // check value is null.
        assertFalse("a wrong check value is refused",
                pinpad.loadPinKeyByArea(1, 1, hex(des3(TMK, tpk, true)), "00000000"));
        assertTrue(pinpad.loadPinKeyByArea(1, 1, hex(des3(TMK, tpk, true)), null));

        // Expected MAC: the 26 hex digits become 13 bytes, zero-padded to 16, and the two 8-byte
        // blocks are XORed into x.
        String data = "0123456789ABCDEF1122334455";
        byte[] in = Arrays.copyOf(HexUtil.hexToBytes(data, data.length()), 16);
        byte[] x = new byte[8];
        for (int i = 0; i < 16; i++) {
            x[i % 8] ^= in[i];
        }
        // x becomes 16 hex characters; the first 8 ASCII bytes are encrypted under TAK, XORed with
        // the last 8, and encrypted again.
        byte[] ascii = hex(x).getBytes();
        byte[] t = des3(hex(tak), Arrays.copyOf(ascii, 8), true);
        for (int i = 0; i < 8; i++) {
            t[i] ^= ascii[8 + i];
        }
        // The MAC is the first 8 hex digits of that block, given as the hex of their ASCII codes,
        // which makes 16 hex digits.
        String expectedMac = hex(hex(des3(hex(tak), t, true)).substring(0, 8).getBytes());
        assertEquals(expectedMac, pinpad.calcMACByArea(1, 1, data, 3));

        byte[] block = HexUtil.hexToBytes("0123456789ABCDEF", 16);
        // Encrypting data must give plain 3DES ECB of the block under the clear PIN key.
        assertEquals(hex(des3(hex(tpk), block, true)), pinpad.encryptDataByArea(1, 1, 1, "0123456789ABCDEF"));
    }

    @Test
    public void keyOwnerCheckRefusesUnlistedPackage() throws Exception {
        PinpadKeyService pinpad = sm.getPinpad();
        assertTrue(pinpad.loadMainKeyByArea(2, 1, TMK));
        // The owner list for area 2 names only another package, so this app's MAC request must
        // throw with the message checked below.
        assertTrue(pinpad.addKeyOwner(2, 1, 4, "com.example.other"));
        try {
            pinpad.calcMACByArea(2, 1, "00112233", 3);
            fail("the MAC key belongs to another package");
        } catch (Exception e) {
            assertEquals("User is illegal, please add owner list", e.getMessage());
        }
    }

    @Test
    public void detectsIcCardAndExchangesApdu() throws Exception {
        EmvCard card = EmvCard.standard();
        PosTerminal.cardService().insertIcc(card);
        CardReaderBridge reader = sm.getCard();
        final int[] detected = {0};
        // onError stores the negated code, so a failure can never read as card type 1; idling the
        // main looper lets the callback run before the check.
        reader.openCPUAndDetect(3000, new DetectCallback() {
            public void onSuccess(int cardType) {
                detected[0] = cardType;
            }

            public void onError(int code, String message) {
                detected[0] = -code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detected[0]);
        // The reply splits into a status word and response data, and the data must contain
        // A000000333010101.
        ApduResult r = reader.transmitApduToCard(HexUtil.hexToBytes(PPSE, PPSE.length()));
        assertEquals("9000", hex(r.getStatus().buffer));
        assertTrue(hex(r.getResponse().buffer).contains("A000000333010101"));
        // Tag 9F36, the application transaction counter in EMV, reads 0x0010 on the standard card.
        assertArrayEquals(new byte[]{0x00, 0x10}, reader.getEmvData(0x9F36));
        reader.removeCard();
        PosTerminal.cardService().insertIcc((EmvCard) null);
    }

    @Test
    public void readsTerminalInfoAndSetsClock() throws Exception {
        DeviceInfo info = sm.getDeviceinfo();
        assertEquals("N7NL00012345", info.getSN());
        assertEquals("AP-V2.3.0", info.getSystemVersion());
        assertEquals("SP-V1.2.05", info.getSystemSpVersion());
        // Only the first five of the six bytes are compared, so the last one may differ when it is
        // read back.
        byte[] time = {0x30, 0x06, 0x15, 0x10, 0x20, 0x05};
        info.setSpTime(time);
        assertArrayEquals(Arrays.copyOf(time, 5), Arrays.copyOf(info.getSpTime(), 5));
    }

    @Test
    public void landiNfcPollsAndExchangesApdu() throws Exception {
        NFCRFCardReader nfc = NFCRFCardReader.getInstance("USERCARD");
        assertTrue(nfc.openDevice());
        final boolean[] passed = {false};
        nfc.startPollCard(new NFCRFCardReader.OnPollCardListener() {
            public void onCardPass() {
                passed[0] = true;
            }

            public void onFail(int errorCode) {
            }
        });
        // The card enters the field after polling has started, and idling the main looper delivers
        // onCardPass.
        MasterController.getInstance().putCardInField(EmvCard.standard());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(passed[0]);
        BytesBuffer rsp = new BytesBuffer();
        assertEquals(NFCRFCardReader.ERROR_NONE, nfc.transparent(HexUtil.hexToBytes(PPSE, PPSE.length()), rsp));
        assertTrue(hex(rsp.getData()).endsWith("9000"));
        nfc.closeDevice();
        // Takes the card out of the field so later tests start without it.
        MasterController.getInstance().putCardInField(null);
    }

    /**
     * The shadow stands in for the device, and instrumenting its package lets Robolectric apply
     * the shadow to TtyDevice.
     */
    @Test
    @Config(shadows = ShadowTtyDevice.class, instrumentedPackages = "com.cydaza.tty")
    public void ttyDeviceOpensWritesAndReads() {
        TtyDevice tty = new TtyDevice("/dev/ttyS1");
        assertTrue(tty.ttyOpen() > 0);
        assertEquals(0, tty.ttyInit(115200));
        // The three written bytes must read back unchanged, and opening a path with no device
        // returns -1.
        assertEquals(3, tty.ttyWrite("AT\r".getBytes()));
        byte[] buf = new byte[16];
        assertEquals(3, tty.ttyRead(buf));
        assertEquals("AT\r", new String(buf, 0, 3));
        assertEquals(0, tty.ttyClose());
        assertEquals(-1, new TtyDevice("/dev/none").ttyOpen());
    }
}
