/*
 * Robolectric tests that drive the merchant's card activation screen and order list against a
 * local backend, which setUp starts fresh for each test and tearDown stops. Each test logs in with
 * a seed account through TestUi.login, builds an activity by hand, taps its views, and then reads
 * what follows. That is either the intent the screen started (checked by class, opereteType extra
 * or payload), the dialog it raised, or the toast it showed. The activate helper only fills and
 * submits the first activation step, so the outcome depends on the state the backend holds for
 * that number and ICCID pair.
 */
package com.dalvator.dalvator.ui.merchant_b;

import static com.dalvator.dalvator.LaunchMain.Launch.run;
import static com.dalvator.dalvator.TestUi.dialogWith;
import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.row;
import static com.dalvator.dalvator.ui.Flow.started;
import static com.dalvator.dalvator.ui.Flow.text;
import static com.dalvator.dalvator.ui.select.OpenNumberTest.numbers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.WriteCardBean;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.dalvator.dalvator.ui.merchant_b.activate.ActivateUI;
import com.dalvator.dalvator.ui.merchant_b.order.OrderUI;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.ui.select.BluetoothUI;
import com.dalvator.dalvator.ui.select.PaymentUI;
import com.dalvator.dalvator.ui.select.WriteCardUI;
import com.dalvator.dalvator.ui.select.WriteSIMUI;
import com.zensavo.framework.utils.TimeUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** Activating a pre-made card and the merchant's orders, and how an order resumes by its state. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrdersTest {
    /**
     * A new backend for each test, so state changed by one test, such as an order moved on, is
     * never seen by the next.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Flow.backend();
        // Storage permissions are granted up front so the screens under test go straight on to
        // their work instead of stopping at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        // Stopping after every test keeps the next setUp from meeting the previous server.
        server.stop();
    }

    @Test
    public void activatesAPremadeCardByTheStateTheServerHolds() throws Exception {
        // a new activation waits for the customer's real-name check: on to the reader
        login("13800000003", "2");
        // This pair's activation is new on the server, so submitting the first step raises the
        // hint dialog rather than starting a screen.
        ActivateUI fresh = activate("18638201003", "89860118190000000037");
        // The dialog only appears once the server answers, so this waits up to five seconds for
        // it.
        run(Duration.ofSeconds(5), () -> dialogWith(R.id.tv_hint_confirm) != null);
        // Confirming the hint sends the merchant to the card reader, with opereteType "1" marking
        // an activation read rather than a new number.
        dialogWith(R.id.tv_hint_confirm).findViewById(R.id.tv_hint_confirm).performClick();
        Intent bluetooth = started(BluetoothUI.class);
        assertEquals("1", bluetooth.getStringExtra("opereteType"));

        // checked already: the completion step, whose confirm sends the customer's ID data, which
        // only a licensed ID read stores
        login("13800000002", "2");
        // The second account's pair has already passed the real-name check, so the first step
        // starts another ActivateUI instead of the reader.
        activate("13838201001", "89860018190000000011");
        Intent step1 = started(ActivateUI.class);
        assertEquals("1", step1.getStringExtra("opereteType"));
        // Robolectric only records started intents, so the completion step is built from the
        // recorded intent to run it.
        ActivateUI complete = Robolectric.buildActivity(ActivateUI.class, step1).setup().get();
        // The condition is always false, so the whole two seconds pass, giving the step's request
        // time to answer before the button label is read.
        run(Duration.ofSeconds(2), () -> false);
        assertEquals("确认完成", text(complete.getWindow().getDecorView(), R.id.tv_activate_operate));
        complete.findViewById(R.id.tv_activate_operate).performClick();
        // No ID card was read in this test, so the confirm request lacks identityCode and only a
        // toast follows.
        Flow.toast("缺少参数identityCode");

        // activated already
        activate("13838201002", "89860018190000000029");
        // An already activated pair skips every step and opens the success screen with opereteType
        // "5" and the amount the server stores, here 60.00.
        Intent done = started(PaymentSuccessUI.class);
        assertEquals("5", done.getStringExtra("opereteType"));
        assertEquals("60.00", done.getStringExtra("PAYMENT_AMOUNT"));

        // A known number paired with another card's ICCID is refused with the mismatch toast, and
        // no screen is started.
        activate("13838201002", "89860018190000000011");
        Flow.toast("号码与ICCID不匹配");
    }

    @Test
    public void listsOngoingAndFinishedOrdersAndFiltersThemByDate() throws Exception {
        login("13800000002", "2");
        // OrderUI holds two fragments: index 0 lists ongoing orders and index 1 lists finished
        // ones.
        OrderUI orders = Robolectric.buildActivity(OrderUI.class).setup().get();
        Fragment ongoing = orders.getSupportFragmentManager().getFragments().get(0);
        Fragment completed = orders.getSupportFragmentManager().getFragments().get(1);
        // The ongoing list shows the activation awaiting completion first, then four number
        // orders, newest first as the seed holds them.
        assertEquals(Arrays.asList("13838201001", "13803712583", "13803712582", "13803712581", "13803712580"), numbers(ongoing, 5));
        assertEquals(Arrays.asList("13838201002", "13803710236"), numbers(completed, 2));

        // The filter row opens DateFilterUI for a result, which Robolectric records rather than
        // launching.
        ongoing.getView().findViewById(R.id.ll_filter_condition).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(orders).getNextStartedActivityForResult();
        // The filter screen is built from the recorded intent and completed with its default
        // range.
        DateFilterUI filter = Robolectric.buildActivity(DateFilterUI.class, toFilter.intent).setup().get();
        filter.findViewById(R.id.tv_date_filter_complete).performClick();
        // Results are not routed between hand-built activities, so the filter's result code and
        // intent are handed back to OrderUI here.
        shadowOf(orders).receiveResult(toFilter.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The default range is today to today, in the format TimeUtil produces, joined by the
        // range separator.
        String today = TimeUtil.getFormatDate(new Date());
        assertEquals(today + "至" + today, text(ongoing.getView(), R.id.tv_filter_condition));
        View empty = ongoing.getView().findViewById(R.id.include_empty);
        // No ongoing seed order falls on today, so once the filtered reload answers, the list
        // shows its empty view.
        run(Duration.ofSeconds(5), () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void ongoingOrdersResumeIntoTheScreenOfTheirState() throws Exception {
        login("13800000002", "2");
        OrderUI orders = Robolectric.buildActivity(OrderUI.class).setup().get();
        Fragment ongoing = orders.getSupportFragmentManager().getFragments().get(0);
        // The five ongoing rows are loaded first, so that row() finds each position below.
        numbers(ongoing, 5);
        RecyclerView list = ongoing.getView().findViewById(R.id.recyclerView);
        // rows, newest first: activation awaiting completion, then number orders in states 0, 32, 2, 1
        row(list, 0).findViewById(R.id.tv_order_operate).performClick();
        // An activation awaiting completion has no action from the list: the tap starts nothing
        // and raises no hint dialog.
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertNull(dialogWith(R.id.tv_hint_confirm));

        // A number order in state 0 first raises the hint dialog, and its confirm opens the reader
        // with opereteType "0".
        row(list, 1).findViewById(R.id.tv_order_operate).performClick();
        dialogWith(R.id.tv_hint_confirm).findViewById(R.id.tv_hint_confirm).performClick();
        Intent bluetooth = started(BluetoothUI.class);
        assertEquals("0", bluetooth.getStringExtra("opereteType"));

        // State 32 resumes at SIM writing, passing a WriteCardBean that carries the order's ICCID.
        row(list, 2).findViewById(R.id.tv_order_operate).performClick();
        Intent sim = shadowOf(orders).getNextStartedActivity();
        assertEquals(WriteSIMUI.class.getName(), sim.getComponent().getClassName());
        assertEquals("89860012345678900003", ((WriteCardBean) sim.getSerializableExtra("writeCardBean")).iccid);

        // State 2 resumes at card writing and state 1 at payment, each without a dialog in
        // between.
        row(list, 3).findViewById(R.id.tv_order_operate).performClick();
        assertEquals(WriteCardUI.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        row(list, 4).findViewById(R.id.tv_order_operate).performClick();
        assertEquals(PaymentUI.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    /** ActivateUI's first step: the card's number and ICCID, submitted. */
    private static ActivateUI activate(String number, String iccid) {
        // opereteType "0" opens the first step. The helper does not wait for the server's answer,
        // so each caller waits for the dialog, intent or toast it expects.
        ActivateUI ui = Robolectric.buildActivity(ActivateUI.class, new Intent().putExtra("opereteType", "0")).setup().get();
        ((EditText) ui.findViewById(R.id.et_activate_card_info_mobile_number)).setText(number);
        ((EditText) ui.findViewById(R.id.et_activate_card_info_iccid)).setText(iccid);
        ui.findViewById(R.id.tv_activate_operate).performClick();
        return ui;
    }
}
