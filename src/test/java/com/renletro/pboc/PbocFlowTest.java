package com.renletro.pboc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.service.EmvCard;
import com.pos.service.PosTerminal;
import com.renletro.emv.EmvContext;
import com.renletro.trans.BalanceResult;
import com.renletro.trans.FinalResponseParser;
import com.renletro.trans.OnlineDataBuilder;
import com.renletro.trans.ResultBuilder;
import com.renletro.trans.TransResultBuilder;
import com.renletro.util.AppContext;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;
import com.tormerix.services.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** PBOC (contact) and qPBOC (contactless) transactions on the kernel and card stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbocFlowTest {

    /**
     * Filled by the receiver set in setUp; step clears it before each message so that only that
     * step's results remain.
     */
    private final List<Object[]> results = new ArrayList<>();
    private EmvCard card;

    @Before
    public void setUp() {
        PosTerminal.boot();
        ServiceManager.getInstence().init(RuntimeEnvironment.getApplication());
        // Each result is stored as {code, values...}; for example onResult(5, intent) becomes [5,
        // intent].
        ResultSender.getInstance().setReceiver(new ResultSender.Receiver() {
            public void onResult(int code, Object... values) {
                Object[] r = new Object[values.length + 1];
                r[0] = code;
                System.arraycopy(values, 0, r, 1, values.length);
                results.add(r);
            }
        });
        // A fresh standard card for each test; the qPBOC test reads its electronic cash balance
        // afterwards.
        card = EmvCard.standard();
    }

    @After
    public void tearDown() {
        // Empties both readers so the next test starts with no card; the cast makes null resolve
        // to insertIcc(EmvCard).
        PosTerminal.cardService().insertIcc((EmvCard) null);
        PosTerminal.cardService().tapPicc(null);
    }

    /**
     * Sends one message to the processor's handler and runs the main looper until it is idle, so
     * the handler and anything it posts finish before the check; the step must report exactly one
     * result, which is returned.
     */
    private Object[] step(int msg) {
        results.clear();
        PbocProcessor.getInstance().getHandler().sendEmptyMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    /**
     * Puts the card in the contact reader and requires detection to report 1 (the contactless test
     * sees 2), then starts a transaction of the given type and amount.
     */
    private void insertContact(int type, String amount) throws Exception {
        PosTerminal.cardService().insertIcc(card);
        assertEquals(1, ServiceManager.getInstence().getCard().openCPUAndDetect());
        AppContext.getInstance().txn.start(type, amount);
    }

    @Test
    public void contactSaleGoesOnlineWithField55AndIsApproved() throws Exception {
        // Message 1 reports code 5 with the card number, and message 5 then reports code 6 with
        // true.
        insertContact(258, "1234");
        Object[] r = step(1);
        assertEquals(5, r[0]);
        assertEquals("6228480402564890018", ((Intent) r[1]).getStringExtra(TransResultBuilder.CARD_NO));
        r = step(5);
        assertEquals(6, r[0]);
        assertEquals(true, r[1]);

        // The online PIN result is set on the kernel before message 11, which reports code 7 with
        // the online data.
        EmvContext.emvHandler.EmvSetOnlinePinResult(0);
        r = step(11);
        assertEquals(7, r[0]);
        PosEmvCoreManager kernel = PosEmvCoreManager.getDefault();
        byte[] arqc = kernel.EmvGetTlvData(0x9F26);
        String f55 = ((Intent) r[1]).getStringExtra(OnlineDataBuilder.FIELD55);
        // Field 55 must open with tag 9F26, length 08 and the eight ARQC bytes read from the
        // kernel, and it must carry the amount as tag 9F02 with six bytes, so "1234" appears as
        // 000000001234.
        assertTrue(f55.startsWith("9F2608" + HexUtil.toHex(arqc, 8)));
        assertTrue(f55.contains("9F0206000000001234"));
        // In EMV, a first byte of 0x80 in tag 9F27 marks an ARQC; after approval the byte is 0x40,
        // a TC.
        assertEquals((byte) 0x80, kernel.EmvGetTlvData(0x9F27)[0]);

        Intent host = new Intent();
        host.putExtra(FinalResponseParser.RSP_CODE, "00");
        host.putExtra(FinalResponseParser.ARPC, HexUtil.toHex(EmvCard.arpc(arqc, "00".getBytes()), 8) + "3030");
        PbocProcessor.getInstance().setIntent(host);
        // Message 9000 ends with code 8 and 513; the reported TC must equal the cryptogram now
        // held by the kernel, and the reversal field 55 must open with tag 95 and a length of five
        // bytes.
        r = step(9000);
        assertEquals(8, r[0]);
        assertEquals(513, r[1]);
        assertEquals((byte) 0x40, kernel.EmvGetTlvData(0x9F27)[0]);
        assertEquals(HexUtil.toHex(kernel.EmvGetTlvData(0x9F26), 8),
                ((Intent) r[2]).getStringExtra(ResultBuilder.TC));
        assertTrue(((Intent) r[2]).getStringExtra(ResultBuilder.REVERSE_FIELD55).startsWith("9505"));
    }

    @Test
    public void field55BuildAndParseRoundTrip() throws Exception {
        insertContact(258, "500");
        PosEmvCoreManager kernel = PosEmvCoreManager.getDefault();
        PbocProcessor p = PbocProcessor.getInstance();
        // Drives the kernel directly through preprocessing, the application list, selection,
        // processing options, record reading and cardholder verification, each returning 0; the
        // final transaction processing step returns -31 here.
        kernel.EmvSetTransChannel(1);
        kernel.EmvPreProc("500");
        assertEquals(0, kernel.EmvCreateAppList(0));
        assertEquals(0, kernel.EmvSelectApp(0, 0));
        assertEquals(0, kernel.EmvGetProcOpt());
        assertEquals(0, kernel.EmvReadRecordData());
        kernel.EmvSetOnlinePinResult(0);
        assertEquals(0, kernel.EmvDoHolderVerify());
        assertEquals(-31, kernel.EmvTransProc());
        // buildField55 writes into field 55 of AppContext, and parseField55 must accept those
        // bytes back.
        assertEquals(0, p.buildField55());
        AppContext app = AppContext.getInstance();
        byte[] f55 = app.fields[55].data;
        assertEquals(0, p.parseField55(f55));
        int tags = 0;
        // splitTlv yields the tag, value offset and value length in t[0..2]; each value must match
        // the kernel's data for that tag, and the next tag starts right after the value. The mask
        // undoes sign extension of the short, which would otherwise turn a tag such as 0x9F26
        // negative.
        for (int idx = 0; idx < f55.length; tags++) {
            short[] t = ByteUtil.splitTlv(f55, idx);
            byte[] v = new byte[t[2]];
            System.arraycopy(f55, t[1], v, 0, t[2]);
            assertEquals(Integer.toHexString(t[0] & 0xFFFF), HexUtil.toHex(kernel.EmvGetTlvData(t[0] & 0xFFFF), t[2]), HexUtil.toHex(v, v.length));
            idx = t[1] + t[2];
        }
        assertEquals(17, tags);
        // Type 280, which the balance inquiry test uses, makes buildField55 return -1.
        app.txn.setType(280);
        assertEquals(-1, p.buildField55());
    }

    @Test
    public void balanceInquiryReportsElectronicCashBalance() throws Exception {
        // The balance inquiry takes no amount; message 1 reports code 10 with a balance of 10000
        // and currency "0156".
        insertContact(280, null);
        Object[] r = step(1);
        assertEquals(10, r[0]);
        assertEquals(10000, ((Intent) r[1]).getIntExtra(BalanceResult.BALANCE, -1));
        assertEquals("0156", ((Intent) r[1]).getStringExtra(BalanceResult.CURRENCY));
    }

    @Test
    public void qpbocOverOfflineBalanceDecidesOnline() throws Exception {
        // A tapped card sits in the contactless reader, which detection reports as 2.
        PosTerminal.cardService().tapPicc(card);
        assertEquals(2, ServiceManager.getInstence().getCard().openCPUAndDetect());
        AppContext.getInstance().txn.start(258, "20000");
        QpbocTransaction q = QpbocTransaction.getInstance();
        results.clear();
        // The amount of 20000 exceeds the card's electronic cash balance of 10000; runQpbocFlow
        // may post several results, and only the last one is checked.
        assertEquals(0, q.doPreProc("20000"));
        q.runQpbocFlow();
        shadowOf(Looper.getMainLooper()).idle();
        Object[] r = results.get(results.size() - 1);
        assertEquals(8, r[0]);
        assertEquals(64257, r[1]);
        Intent info = (Intent) r[2];
        assertEquals("6228480402564890018", info.getStringExtra(TransResultBuilder.CARD_NO));
        String f55 = info.getStringExtra(OnlineDataBuilder.FIELD55);
        assertNotNull(f55);
        // Field 55 holds tag 9F27 with one byte of 0x80, an ARQC, and the balance stays at 10000,
        // so nothing was debited offline.
        assertTrue(f55.contains("9F2701" + "80"));
        assertEquals(10000, card.getEcBalance());
    }
}
