/*
 * Drives the number-selection flow under Robolectric against one backend server shared by the
 * whole class. Each test builds or reaches an activity, clicks views, waits with until for
 * asynchronous loads, then checks list contents, texts, toasts, stored MMKVDataManager values and
 * the intents the screens start. Tests that need a user call login themselves, since the stored
 * user and selected number live in MMKVDataManager. The helper order creates an order through
 * TaocanViewModel and returns its number. The helper camera saves the server's QR image for a path
 * as the frame QRCodeView reads, so a ScanUI built afterwards decodes that order or invitation.
 */
package com.dalvator.dalvator.ui.select;

import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.row;
import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Flow.started;
import static com.dalvator.dalvator.ui.Flow.text;
import static com.dalvator.dalvator.ui.Flow.toast;
import static com.dalvator.dalvator.ui.Steps.count;
import static com.dalvator.dalvator.ui.Steps.image;
import static com.dalvator.dalvator.ui.Steps.item;
import static com.dalvator.dalvator.ui.Steps.items;
import static com.dalvator.dalvator.ui.Steps.logIn;
import static com.dalvator.dalvator.ui.Steps.shown;
import static com.dalvator.dalvator.ui.Steps.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.merchant_c.partner.PartnerUI;
import com.dalvator.dalvator.ui.mine_b.MineBViewModel;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.tab.TabUI;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.bingoogolapple.qrcode.core.QRCodeView;

/** Picking a number, the plan and order, the order QR, the outlet scanning it, and the invitation QR. */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {
    /**
     * Set once in startBackend and read by camera for the port of every image URL, so it must be
     * started before any test runs.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Flow.backend();
    }

    @AfterClass
    public static void stopBackend() {
        // Stopped only after the last test, because every test's screens send their requests to
        // this one server.
        server.stop();
    }

    @Test
    public void pickNumberWithFiltersBatchesAndAlternates() throws Exception {
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_select).performClick();
        SelectUI select = Flow.next(SelectUI.class);
        View numbers = select.findViewById(R.id.rv_select_number);
        View filters = select.findViewById(R.id.rv_select_filter);
        // Both lists fill asynchronously, so the test waits for the 6 numbers and the 3 collapsed
        // filter groups before expanding; otherwise the counts below could be taken from a
        // half-loaded list.
        until(() -> count(numbers) == 6 && count(filters) == 3);
        select.findViewById(R.id.ll_select_spread).performClick();
        // Expanding adds exactly one group (3 to 4) and switches the toggle label.
        assertEquals(4, count(filters));
        assertEquals("收起", text(select, R.id.tv_select_spread));

        // 换一批: the next batch
        String first = number(numbers, 0);
        // The first number is captured before the click so the wait can tell that a different
        // batch has replaced the list.
        select.findViewById(R.id.ll_select_exchange).performClick();
        until(() -> !first.equals(number(numbers, 0)));

        // 尾号88, then also 138开头 (one choice a group, groups combined)
        tapItem(conditions(filters, 1), 2);
        // Choosing condition 2 in group row 1 narrows the list to the 3 numbers ending in 88.
        until(() -> count(numbers) == 3);
        for (Object n : items(numbers)) {
            assertTrue(((NumberBean) n).number.endsWith("88"));
        }
        tapItem(conditions(filters, 0), 1);
        // A choice in group row 0 is combined with the earlier one, so together the two filters
        // leave a single number.
        until(() -> count(numbers) == 1);
        assertEquals("13803718888", number(numbers, 0));
        select.findViewById(R.id.ll_select_exchange).performClick();
        // With the filters leaving one number, asking for another batch only shows a toast and
        // keeps that number, as the next assertion checks.
        toast("暂无更多号码");
        assertEquals(1, count(numbers));

        // pick it, put it in the alternate area (once), take it out again
        tapItem(numbers, 0);
        // The picked number is shown split 3-4-4 with spaces.
        assertEquals("138 0371 8888", text(select, R.id.tv_select_number));
        RecyclerView alternates = select.findViewById(R.id.rv_select_alternate);
        select.findViewById(R.id.tv_select_alternate).performClick();
        // Adding to the alternate area fills one slot of four, shown as (1/4).
        until(() -> count(alternates) == 1);
        assertEquals("（1/4）", text(select, R.id.tv_select_alternate_quantity));
        select.findViewById(R.id.tv_select_alternate).performClick();
        // Adding the same number a second time only shows a toast; the count stays at one.
        assertEquals("已加入备选区", TestUi.toast());
        row(alternates, 0).findViewById(R.id.ll_select_number_delete).performClick();
        until(() -> count(alternates) == 0);
        assertEquals("（0/4）", text(select, R.id.tv_select_alternate_quantity));
        // Deleting the alternate also clears the picked number, which is why the plan button then
        // refuses with a toast.
        assertEquals("", text(select, R.id.tv_select_number));
        select.findViewById(R.id.tv_select_taocan).performClick();
        assertEquals("您还没有选取预选号卡", TestUi.toast());

        tapItem(numbers, 0);
        select.findViewById(R.id.tv_select_taocan).performClick();
        // After picking again, TaocanUI receives the whole NumberBean as the serializable extra
        // NUMBERBEAN.
        assertEquals("13803718888", ((NumberBean) started(TaocanUI.class).getSerializableExtra("NUMBERBEAN")).number);
    }

    @Test
    public void planFeesThenOrderAfterLogin() throws Exception {
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        View home = shown(tab).getView();
        // The home fragment's own number list is used here, so TaocanUI opens for the first home
        // number.
        until(() -> count(home.findViewById(R.id.rv_home_select_number)) == 6);
        tapItem(home.findViewById(R.id.rv_home_select_number), 0);
        TaocanUI taocan = Flow.next(TaocanUI.class);
        View flow = taocan.findViewById(R.id.include_taocan_flow);
        View voice = taocan.findViewById(R.id.include_taocan_voice);
        View bottom = taocan.findViewById(R.id.include_payment_bottom);
        // the recommended plan with its default options: 10GB 20 + 100分钟 10 (+5 来显) a month, 预存 50
        until(() -> "¥80.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        assertEquals("移动畅享套餐 月租35.00元", text(taocan, R.id.tv_taocan_service));
        tapItem(flow.findViewById(R.id.recyclerView), 1);
        // Flow option 1 raises the rent from 35 to 45, and the total rises by the same 10, from 80
        // to 90.
        until(() -> "¥90.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        assertEquals("移动畅享套餐 月租45.00元", text(taocan, R.id.tv_taocan_service));
        tapItem(flow.findViewById(R.id.rv_taocan_selfhelp), 2);
        // Self-help option 2 adds 20 more, taking the total from 90 to 110.
        until(() -> "¥110.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        // the flow-only plan: no voice, the rent is the flow price
        tapItem(taocan.findViewById(R.id.rv_taocan_recommend), 1);
        until(() -> "¥59.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        assertEquals("移动大流量卡 月租29元", text(taocan, R.id.tv_taocan_service));
        // The voice section is hidden entirely for this plan.
        assertEquals(View.GONE, voice.getVisibility());

        // not logged in: the number is kept, and after login the tabs bring the plan screen back
        bottom.findViewById(R.id.tv_payment_confirm).performClick();
        LoginUI login = Flow.next(LoginUI.class);
        // Confirming while logged out opens LoginUI and finishes the plan screen.
        assertTrue(taocan.isFinishing());
        // The home number being ordered is kept in MMKVDataManager so the flow can return to it
        // after login.
        assertEquals("13803710001", MMKVDataManager.getInstance().getSelectNumber().number);
        Robolectric.buildActivity(TabUI.class, logIn(login, "13800000001")).setup();
        TaocanUI again = Flow.next(TaocanUI.class);
        // Once TaocanUI is back, the kept number has been consumed and the stored field is null.
        assertEquals(null, MMKVDataManager.getInstance().getSelectNumber().number);
        View bottom2 = again.findViewById(R.id.include_payment_bottom);
        // The reopened screen starts again from the default plan's ¥80.00, not the flow-only plan
        // chosen before login.
        until(() -> "¥80.00".equals(text(bottom2, R.id.tv_payment_total_amount)));
        bottom2.findViewById(R.id.tv_payment_confirm).performClick();
        // A logged-in confirm starts OperateUI with an order number beginning with D and finishes
        // the plan screen.
        assertTrue(started(OperateUI.class).getStringExtra("ORDERNO").startsWith("D"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void orderQrSavedAndShared() throws Exception {
        login("13800000001", "1");
        String orderNo = order("13803710236");
        OperateUI operate = Robolectric.buildActivity(OperateUI.class, new Intent().putExtra("ORDERNO", orderNo)).setup().get();
        // The advert image is awaited first, so the screen has finished loading before the QR
        // button is used.
        until(() -> image(operate.findViewById(R.id.iv_create_advert_1), "/img/ad15.png") != null);
        operate.findViewById(R.id.tv_create_qrcode).performClick();
        Intent qr = started(QrcodeUI.class);
        // The QR content ends with /qr?text= plus the order number, the same path camera downloads
        // in the next test.
        assertTrue(qr.getStringExtra("content").endsWith("/qr?text=" + orderNo));
        assertTrue(operate.isFinishing());

        QrcodeUI qrcode = Robolectric.buildActivity(QrcodeUI.class, qr).setup().get();
        until(() -> ((ImageView) qrcode.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        // The storage permission is granted before saving; saving then writes exactly one
        // non-empty file to the public Pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qrcode.findViewById(R.id.tv_qrcode_save).performClick();
        toast("保存成功");
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // no WeChat app here: sharing stops at the SDK's check
        qrcode.findViewById(R.id.tv_qrcode_share).performClick();
        // Sharing stops at the client-installed check and only shows this toast.
        assertEquals("您还未安装微信客户端", TestUi.toast());
    }

    @Test
    public void outletScansOrderQrIntoReaderStep() throws Exception {
        login("13800000001", "1");
        // The customer's order is created and its QR frame set before switching users, so the
        // outlet's scanner later decodes this order.
        String orderNo = order("13803712468");
        camera("/qr?text=" + orderNo);
        login("13800000002", "2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        // The outlet's home fragment opens the scanner through its ll_more entry.
        shown(tab).getView().findViewById(R.id.ll_more).performClick();
        ScanUI scan = Flow.next(ScanUI.class);
        // the order is fetched for this outlet, kept for the reader step, and the hint leads on
        until(() -> TestUi.dialogWith(R.id.tv_hint_confirm) != null);
        assertEquals(orderNo, MMKVDataManager.getInstance().getProduct().orderNo);
        // merchantId is the number of the outlet that scanned, not the customer's.
        assertEquals("13800000002", MMKVDataManager.getInstance().getProduct().merchantId);
        TestUi.dialogWith(R.id.tv_hint_confirm).findViewById(R.id.tv_hint_confirm).performClick();
        // Confirming the hint opens BluetoothUI with opereteType 0 and finishes the scanner.
        assertEquals("0", started(BluetoothUI.class).getStringExtra("opereteType"));
        assertTrue(scan.isFinishing());

        // another outlet scanning the same order is told it is taken
        login("13800000003", "2");
        Robolectric.buildActivity(ScanUI.class, new Intent().putExtra("opereteType", "0")).setup();
        toast("该订单已由其他网点受理");
    }

    @Test
    public void invitationQrOpensPartnerFormWithCode() throws Exception {
        login("13800000002", "2");
        // The view model is built directly through the factory, with no activity, so
        // observeForever is used as there is no lifecycle owner.
        MineBViewModel vm = ViewModelProvider.AndroidViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(MineBViewModel.class);
        String[] qr = new String[1];
        // The one-element array lets the lambda hand the QR content back to the test thread.
        vm.mMerchantInfoLiveData.observeForever(bean -> qr[0] = bean.data.invitationQrCode);
        vm.getMerchantInfo("13800000002");
        until(() -> qr[0] != null);
        // Only the part from /qr? onward is passed, because camera adds localhost and the server
        // port itself.
        camera(qr[0].substring(qr[0].indexOf("/qr?")));

        login("13800000009", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanUI scan = Robolectric.buildActivity(ScanUI.class, new Intent().putExtra("opereteType", "2")).setup().get();
        until(() -> TestUi.dialogWith(R.id.tv_invite_code) != null);
        Dialog invite = TestUi.dialogWith(R.id.tv_invite_code);
        assertEquals("金水路营业厅", text(invite.getWindow().getDecorView(), R.id.tv_invite_name));
        assertEquals("邀请码 Q100002", text(invite.getWindow().getDecorView(), R.id.tv_invite_code));
        invite.findViewById(R.id.tv_confirm).performClick();
        PartnerUI partner = Flow.next(PartnerUI.class);
        // The code from the dialog, without its 邀请码 prefix, is filled into the partner form.
        assertEquals("Q100002", text(partner, R.id.et_partner_invite_code));
        assertTrue(scan.isFinishing());
    }

    /** Points the camera stand-in at the image the server serves at path (a QR code). */
    private static void camera(String path) throws Exception {
        // Each call makes a new temp file, removed when the JVM exits.
        File frame = File.createTempFile("frame", ".png");
        frame.deleteOnExit();
        try (InputStream in = new URL("http://localhost:" + server.port() + path).openStream()) {
            // REPLACE_EXISTING is needed because createTempFile has already made the file, and
            // Files.copy would otherwise fail on it.
            Files.copy(in, frame.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The property is JVM-wide and stays set, so every scanner built later in this run reads
        // this frame until camera is called again.
        System.setProperty(QRCodeView.CAMERA_IMAGE_PROPERTY, frame.getPath());
    }

    /** A customer's order for the number on the default plan (m101 10GB + 100分钟, 预存50), as TaocanUI confirms it. */
    private static String order(String number) throws InterruptedException {
        TaocanViewModel vm = ViewModelProvider.AndroidViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(TaocanViewModel.class);
        String[] no = new String[1];
        vm.mConfirmLiveData.observeForever(bean -> no[0] = bean.data.orderNo);
        // The user id is read from the stored login, so a customer must be logged in before this
        // is called.
        vm.confirm(number, MMKVDataManager.getInstance().getUserInfo().userId, "m101", "101,111", "301", "");
        // Waits until the observer has stored the order number from the confirm response.
        until(() -> no[0] != null);
        return no[0];
    }

    private static String number(View list, int position) {
        // Assumes the list's items are NumberBean; any other item type fails the cast.
        return ((NumberBean) item(list, position)).number;
    }

    /** The conditions list in a filter group's row. */
    private static View conditions(View filters, int position) throws InterruptedException {
        // Each filter group row holds its conditions in its own nested recyclerView.
        return row((RecyclerView) filters, position).findViewById(R.id.recyclerView);
    }
}
