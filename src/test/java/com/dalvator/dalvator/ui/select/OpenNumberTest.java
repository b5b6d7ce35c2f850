/*
 * Drives the merchant's number-opening flow under Robolectric with ShadowReaderDevice standing for
 * the Bluetooth card reader. setUp starts a fresh backend for each test and, once per JVM, an auth
 * server whose host it publishes as a system property. It also attaches a simulated reader holding
 * a SIM at MAC, enables the adapter, bonds that reader and logs in a merchant. Later steps begin
 * from orders the backend already holds and are reached through resume(), which opens OrderUI,
 * stores its ongoing list in ongoingList for row(), and returns the intent the order's button
 * starts. The tests use run() to let time pass until a condition holds, and rows() and layout() to
 * give lists real child views.
 */
package com.dalvator.dalvator.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalvator.dalvator.LaunchMain.Launch.run;
import static com.dalvator.dalvator.TestUi.dialogWith;
import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.toast;
import static com.dalvator.dalvator.ui.Flow.started;
import static com.dalvator.dalvator.ui.Flow.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.coupon.CouponUseUI;
import com.dalvator.dalvator.ui.merchant_b.order.OrderUI;
import com.dalvator.dalvator.ui.merchant_b.order.fragment.OngoingFT;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import authserver.AuthServer;
import backend.BackendServer;
import srreader.ShadowReaderDevice;
import srreader.SimCard;
import srreader.SimulatedSrReader;
import sunrise.bluetooth.SRBluetoothCardReader;

/**
 * A merchant opens a number for a customer with the simulated SR reader. The reader's
 * licence server refuses every ID read, so the steps after the real-name check start from orders
 * the backend already holds (its seed), resumed from OrderUI as the app allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReaderDevice.class)
public class OpenNumberTest {
    /**
     * The reader's Bluetooth address: it is bonded in setUp, chosen in the first test and passed
     * as ADDRESS to the later screens.
     */
    static final String MAC = "00:11:22:33:44:55";
    /**
     * The serial the simulated reader reports; it is also the Bluetooth name given to the bonded
     * reader.
     */
    static final String SERIAL = "SR20240300000003";
    /**
     * The ICCID of the simulated SIM, which WriteCardUI must read back.
     */
    static final String ICCID = "89860012345678901234";
    /**
     * An instance field because the server is started and stopped around every test rather than
     * once per class.
     */
    private BackendServer server;
    /**
     * Static because resume() sets it and row() reads it, and both are static; row() only ever
     * sees the list from the latest resume().
     */
    private static RecyclerView ongoingList;

    @Before
    public void setUp() throws Exception {
        server = Flow.backend();
        // The property survives across tests, so only the first test starts an auth server; port 0
        // lets it take any free port, which is then published.
        if (System.getProperty("dalvator.auth.host") == null) {
            System.setProperty("dalvator.auth.host", "localhost:" + AuthServer.start(0).port());
        }
        // Attaching replaces whatever reader was attached at this address before.
        ShadowReaderDevice.attach(MAC, new SimulatedSrReader(SERIAL, new SimCard(ICCID)));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // setBondedDevices replaces the whole bonded set, so only the reader is bonded here.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device(MAC, SERIAL, true)));
        login("13800000002", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsFiveBondedAndTheFoundSrReadersAndHandsTheChosenOneOn() throws Exception {
        // A LinkedHashSet keeps the six devices in the order they are added.
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        BluetoothDevice sixth = null;
        for (int i = 0; i < 6; i++) {
            // The addresses end in 60 to 65 and the names run SR00 to SR05; sixth ends up as the
            // last one added.
            bonded.add(sixth = device("00:11:22:33:44:6" + i, "SR0" + i, true));
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        BluetoothUI ui = Robolectric.buildActivity(BluetoothUI.class, new Intent().putExtra("opereteType", "0")).setup().get();
        // Lets the screen finish starting, which includes starting discovery.
        run(Duration.ofMillis(600), () -> false);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // After start-up the sixth bonded device reports BOND_NONE.
        assertEquals(BluetoothDevice.BOND_NONE, sixth.getBondState());
        // Both devices are unbonded: one is the reader itself, under its serial name, and one is a
        // device named "Phone".
        for (BluetoothDevice d : new BluetoothDevice[]{device(MAC, SERIAL, false), device("00:11:22:33:44:99", "Phone", false)}) {
            ui.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        ui.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        run(Duration.ofMillis(200), () -> false);
        // Six rows result: the five bonded SR00 to SR04 in rows 0 to 4 and the found reader in row
        // 5; the device named Phone gets no row.
        RecyclerView list = rows(ui.findViewById(R.id.recyclerView), 6);
        assertEquals(6, list.getChildCount());
        // A row shows the name, a newline and the address.
        assertEquals("SR04\n00:11:22:33:44:64", text(TestUi.row(list, 4), R.id.tv_device_name));

        ui.findViewById(R.id.sb_bluetooth).performClick();
        // The switch turns Bluetooth off; the list that is already shown stays usable.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Row 5 is the found reader, so the screen hands on MAC, stores it in the application and
        // finishes.
        TestUi.row(list, 5).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(CertificateInfoUI.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("ADDRESS"));
        assertEquals("0", next.getStringExtra("opereteType"));
        assertEquals(MAC, MyApplication.getInstance().getsAddress());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void idReadEndsInTheReadersLicenceRefusalAndTheCheckStaysClosed() throws Exception {
        // A plain activity serves only as the context from which CertificateInfoUI.start is
        // called.
        Activity bluetooth = Robolectric.buildActivity(Activity.class).setup().get();
        // The device name is passed with a trailing newline, as in the list's name-and-address
        // text.
        CertificateInfoUI.start(bluetooth, "0", MAC, SERIAL + "\n");
        CertificateInfoUI ui = Robolectric.buildActivity(CertificateInfoUI.class,
                shadowOf(bluetooth).getNextStartedActivity()).setup().get();
        // The ID read and the licence check take time, so the test waits up to 20 s for the
        // refusal toast.
        run(Duration.ofSeconds(20), () -> "认证失败(1)".equals(toast()));
        assertEquals("认证失败(1)", toast());
        assertTrue(ui.isRegisterBT);
        // Nothing was read, so the ID number field stays empty.
        assertEquals("", text(ui.getWindow().getDecorView(), R.id.tv_certificate_info_idcard));

        // Without ID data the check is refused with a toast instead of going ahead.
        ui.findViewById(R.id.tv_certificate_info_check).performClick();
        run(Duration.ofMillis(200), () -> false);
        assertEquals("证件审核未通过", toast());
        ui.findViewById(R.id.tv_certificate_info_agreement).performClick();
        Intent agreement = started(ContentUI.class);
        assertEquals("入网协议", agreement.getStringExtra("title"));

        // the browser's way back: no liveness check was started, so there is no result to read
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dalvator://liveness/result?type=1"));
        // Resolving the link through the package manager makes the test depend on the manifest
        // routing this URI; if nothing matched, resolveActivity would give null here.
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        CheckResultUI result = Robolectric.buildActivity(CheckResultUI.class, link).setup().get();
        // The back button is shown once the screen has finished handling the result.
        run(Duration.ofSeconds(5), () -> result.findViewById(R.id.tv_check_result_back).getVisibility() == View.VISIBLE);
        assertEquals("缺少参数bizNo", text(result.getWindow().getDecorView(), R.id.tv_check_result_info));
        // Without a bizNo the screen stays where it is and starts nothing.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void paysWithCouponAndBalanceAfterWechatAndAlipayStayUnpaid() throws Exception {
        // resume() taps the order's button in OrderUI; for this order that leads to payment.
        PaymentUI pay = Robolectric.buildActivity(PaymentUI.class, resume("13803712580")).setup().get();
        run(Duration.ofSeconds(5), () -> "¥180.00".equals(text(pay.getWindow().getDecorView(), R.id.tv_payment_total_amount)));
        assertEquals("¥180.00", text(pay.getWindow().getDecorView(), R.id.tv_payment_total_amount));
        // The merchant's income is 18.00, one tenth of the 180.00 total.
        assertEquals("18.00", text(pay.getWindow().getDecorView(), R.id.tv_payment_income_amount));

        pay.findViewById(R.id.ll_payment_coupon).performClick();
        ShadowActivity.IntentForResult toCoupons = shadowOf(pay).getNextStartedActivityForResult();
        // The amount goes to the coupon screen as a double; a delta of 0 asks for an exact match.
        assertEquals(180.0, toCoupons.intent.getDoubleExtra("PAYMENT_AMOUNT", 0), 0);
        CouponUseUI coupons = Robolectric.buildActivity(CouponUseUI.class, toCoupons.intent).setup().get();
        RecyclerView available = rows(coupons.findViewById(R.id.rv_coupon_available), 1);
        TestUi.row(available, 0).findViewById(R.id.tv_coupon_use).performClick();
        assertTrue(coupons.isFinishing());
        // The coupon screen's result is handed back by hand, since Robolectric does not return it
        // on its own.
        shadowOf(pay).receiveResult(toCoupons.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 180.00 less the 20 coupon gives 160.00.
        run(Duration.ofSeconds(5), () -> "¥160.00".equals(text(pay.getWindow().getDecorView(), R.id.tv_payment_total_amount)));
        assertEquals("¥160.00", text(pay.getWindow().getDecorView(), R.id.tv_payment_total_amount));
        assertEquals("-¥20", text(pay.getWindow().getDecorView(), R.id.tv_payment_coupon));
        pay.findViewById(R.id.ll_payment_detail).performClick();
        Dialog detail = dialogWith(R.id.tv_payment_detail_total);
        assertEquals("¥160.00", text(detail.getWindow().getDecorView(), R.id.tv_payment_detail_total));
        // number fee, the plan's first month, the prepaid credit and the coupon
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        detail.findViewById(R.id.ll_close).performClick();

        // WeChat (the first channel) needs its app, which is not installed
        pay.findViewById(R.id.tv_payment_confirm).performClick();
        // Confirming with the preselected first channel ends in this toast.
        Flow.toast("请安装微信客户端");
        // rows() lays out the channel list so its three rows can be clicked.
        RecyclerView channels = rows(pay.findViewById(R.id.recyclerView), 3);
        // Row 1 is the second channel; its attempt ends in a failure toast and the page stays
        // open.
        TestUi.row(channels, 1).performClick();
        pay.findViewById(R.id.tv_payment_confirm).performClick();
        run(Duration.ofSeconds(20), () -> "支付失败".equals(toast()));
        assertEquals("支付失败", toast());
        assertFalse(pay.isFinishing());

        // Row 2 is the balance channel, which pays without any outside app.
        TestUi.row(channels, 2).performClick();
        pay.findViewById(R.id.tv_payment_confirm).performClick();
        Intent paid = started(PaymentSuccessUI.class);
        assertEquals("160.00", paid.getStringExtra("PAYMENT_AMOUNT"));
        PaymentSuccessUI success = Robolectric.buildActivity(PaymentSuccessUI.class, paid).setup().get();
        success.findViewById(R.id.tv_payment_success_complete).performClick();
        // Completing goes on to writing the card, the next step of opening the number.
        assertEquals(WriteCardUI.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // the backend took the balance: 500.00 less 160.00
        PaymentUI again = Robolectric.buildActivity(PaymentUI.class).setup().get();
        RecyclerView balance = again.findViewById(R.id.recyclerView);
        // 500.00 less the 160.00 just paid leaves 340.00.
        run(Duration.ofSeconds(5), () -> "可用余额：340.00元".equals(TestUi.text(balance, 2, R.id.tv_payment_type_balance)));
        assertEquals("可用余额：340.00元", TestUi.text(balance, 2, R.id.tv_payment_type_balance));
    }

    @Test
    public void writesTheBlankSimAndCompletesTheOrder() throws Exception {
        MyApplication.getInstance().setsAddress(MAC); // the reader chosen in BluetoothUI
        // With no reader attached, the screen's first connection attempt fails and it tries again.
        ShadowReaderDevice.attach(MAC, null); // not switched on yet
        ActivityController<WriteCardUI> write = Robolectric.buildActivity(WriteCardUI.class, resume("13803712581")).setup();
        View card = write.get().getWindow().getDecorView();
        // The IMSI comes from the order held by the backend and is shown before any card is read.
        run(Duration.ofSeconds(5), () -> !text(card, R.id.tv_write_card_imsi).isEmpty());
        String imsi = text(card, R.id.tv_write_card_imsi);
        Dialog insert = dialogWith(R.id.tv_hint_confirm);
        // Confirming the insert hint starts the connection to the reader at the application's
        // stored address.
        insert.findViewById(R.id.tv_hint_confirm).performClick();
        // Gives the first connection attempt time to fail and show its progress message.
        run(Duration.ofMillis(500), () -> false);
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在第1次链接蓝牙，请确认读卡器是否开启", String.valueOf(shadowOf(connecting).getMessage()));
        assertEquals("", text(card, R.id.tv_write_card_iccid));
        ShadowReaderDevice.attach(MAC, new SimulatedSrReader(SERIAL, new SimCard(ICCID))); // the next try, 5 s later, finds it
        run(Duration.ofSeconds(20), () -> ICCID.equals(text(card, R.id.tv_write_card_iccid)));
        // The progress dialog is dismissed once the card has been read.
        assertFalse(connecting.isShowing());
        assertEquals(ICCID, text(card, R.id.tv_write_card_iccid));
        assertEquals("读卡成功", toast());

        // the ICCID is bound to the order; confirming it sends the customer's ID data, which only a
        // licensed ID read stores, so the server turns it down and the screen closes
        write.get().findViewById(R.id.tv_write_card_submit).performClick();
        // The server's refusal comes back asynchronously and is shown in a hint dialog.
        run(Duration.ofSeconds(5), () -> dialogWith(R.id.tv_hint_confirm) != null);
        Dialog error = dialogWith(R.id.tv_hint_confirm);
        assertEquals("缺少参数identityCode", text(error.getWindow().getDecorView(), R.id.tv_hint_content));
        error.findViewById(R.id.tv_hint_confirm).performClick();
        assertTrue(write.get().isFinishing());
        // Drives the finished screen through the rest of its lifecycle so it is torn down before
        // the next screen uses the reader.
        write.pause().stop().destroy();
        // closing the dialog tells the order list to reload: the order now has its ICCID
        run(Duration.ofSeconds(5), () -> "状态：待写入SIM卡".equals(text(row("13803712581"), R.id.tv_order_status)));
        assertEquals("状态：待写入SIM卡", text(row("13803712581"), R.id.tv_order_status));

        // resumed from the order list with its ICCID bound: write the SIM
        ActivityController<WriteSIMUI> sim = Robolectric.buildActivity(WriteSIMUI.class, resume("13803712581")).setup();
        View simRoot = sim.get().getWindow().getDecorView();
        // WriteSIMUI shows the same IMSI the card screen showed for this order.
        assertEquals(imsi, text(simRoot, R.id.tv_write_card_imsi));
        // Kept so the written SIM can be checked against it at the end.
        String smsc = text(simRoot, R.id.tv_write_card_iccid_number);
        run(Duration.ofSeconds(1), () -> false); // the screen registers the reader on a thread of its own
        sim.get().findViewById(R.id.tv_write_card_submit).performClick();
        // started() returns the intent for CompleteUI once the write has succeeded.
        Intent done = started(CompleteUI.class);
        assertEquals("写卡成功，开卡完成", toast());
        sim.pause().stop().destroy();
        CompleteUI complete = Robolectric.buildActivity(CompleteUI.class, done).setup().get();
        complete.findViewById(R.id.tv_complete_order).performClick();
        assertEquals(OrderUI.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());

        // Reads the card straight through the reader SDK, after the screen has released the
        // reader, to confirm what was written.
        SRBluetoothCardReader sdk = new SRBluetoothCardReader(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());
        assertTrue(sdk.registerBlueCard(MAC));
        // The SDK returns the IMSI, an ampersand and the SMSC number without its plus sign.
        assertEquals(imsi + "&" + smsc.replace("+", ""), sdk.readSimIMSIAndMSGNumber());
        // Releases the reader that was registered just above.
        sdk.unRegisterBlueCard();
    }

    @Test
    public void aFailedWriteRefundsAndLeavingTheWriteCancels() throws Exception {
        MyApplication.getInstance().setsAddress(MAC);
        // The reader is present but holds no SIM, so the write fails.
        ShadowReaderDevice.attach(MAC, new SimulatedSrReader(SERIAL, null)); // the card is taken out
        ActivityController<WriteSIMUI> sim = Robolectric.buildActivity(WriteSIMUI.class, resume("13803712582")).setup();
        run(Duration.ofSeconds(1), () -> false);
        sim.get().findViewById(R.id.tv_write_card_submit).performClick();
        // On failure the screen refunds the payment and closes by itself within 10 s.
        run(Duration.ofSeconds(10), () -> sim.get().isFinishing());
        assertEquals("已退款，款项将原路返回", toast());
        sim.pause().stop().destroy();

        // Each test has a fresh backend, so this order is still in the state it had before any
        // write.
        ActivityController<WriteCardUI> write = Robolectric.buildActivity(WriteCardUI.class, resume("13803712581")).setup();
        // Back does not simply leave: it asks for confirmation first.
        write.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        // Confirming cancels the order and returns to the order list.
        started(OrderUI.class);
        assertEquals("订单已取消", toast());
        write.pause().stop().destroy();
        OrderUI orders = Robolectric.buildActivity(OrderUI.class).setup().get();
        // Neither the refunded nor the cancelled order is left in the ongoing tab; the other three
        // remain, in list order.
        assertEquals(Arrays.asList("13838201001", "13803712583", "13803712580"),
                numbers(orders.getSupportFragmentManager().getFragments().get(0), 3));
    }

    // ---- helpers ----

    /** Opens OrderUI and taps the ongoing order's button, as the merchant resumes it; returns what that starts. */
    public static Intent resume(String number) throws Exception {
        // A new OrderUI is built on every call, so the list shows the backend's current orders.
        OrderUI orders = Robolectric.buildActivity(OrderUI.class).setup().get();
        Fragment ongoing = orders.getSupportFragmentManager().getFragments().get(0);
        // The first fragment must be the ongoing tab; the row lookup below relies on it.
        assertTrue(ongoing instanceof OngoingFT);
        ongoingList = rows(ongoing.getView().findViewById(R.id.recyclerView), 1);
        // The button starts whatever the order's current state calls for, such as payment, card
        // writing or SIM writing.
        row(number).findViewById(R.id.tv_order_operate).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    /** The row of the order for this number in the list that resume() opened last. */
    static View row(String number) {
        // Only rows that were laid out are searched; an AssertionError is thrown when no row has
        // the number.
        for (int i = 0; i < layout(ongoingList).getChildCount(); i++) {
            // Numbers are shown with spaces, so the spaces are removed before comparing;
            // String.valueOf turns a null text into "null", which never matches.
            if (number.equals(String.valueOf(text(ongoingList.getChildAt(i), R.id.tv_order_mobile_number)).replace(" ", ""))) {
                return ongoingList.getChildAt(i);
            }
        }
        throw new AssertionError("no ongoing order for " + number);
    }

    /** The numbers of the orders that an OrderUI tab lists. */
    public static List<String> numbers(Fragment tab, int count) throws Exception {
        RecyclerView list = rows(tab.getView().findViewById(R.id.recyclerView), count);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String number = text(list.getChildAt(i), R.id.tv_order_mobile_number);
            // Rows with an empty number are skipped, so only order rows are counted.
            if (!number.isEmpty()) {
                numbers.add(number.replace(" ", ""));
            }
        }
        return numbers;
    }

    private static BluetoothDevice device(String mac, String name, boolean bonded) {
        // Gets the adapter's device object for this address; the shadow calls below set its name,
        // type and bond state.
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice s = Shadow.extract(d);
        s.setName(name);
        s.setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        s.setBondState(bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        // The created-bond flag follows the bond state, so an unbonded device never looks as if a
        // bond had been made.
        s.setCreatedBond(bonded);
        return d;
    }

    /** Waits for the list's items, then lays it out so that its rows exist. */
    public static RecyclerView rows(RecyclerView list, int count) throws InterruptedException {
        // Waits up to 5 s for at least count items; if fewer arrive, layout still goes ahead and
        // the caller's own checks fail.
        run(Duration.ofSeconds(5), () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return layout(list);
    }

    public static RecyclerView layout(RecyclerView list) {
        // A fixed 1080 by 10000 pixel size gives the RecyclerView room to create rows for every
        // item these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }
}
