/*
 * Checks the service tab and the FAQ and feedback screens under Robolectric against a backend
 * started for the class. The first test taps each service entry through open, which only reads the
 * intent the activity recorded without launching it, and checks target class, extras or action.
 * The second test picks an FAQ tab by its visible title with clickText, then checks FeedBackUI's
 * validation, adds one photo through PictureSelectorActivity with its result passed back by hand,
 * and submits. Both depend on the login state held in MMKVDataManager.
 */
package com.dalvator.dalvator.ui.service;

import static com.dalvator.dalvator.TestUi.binding;
import static com.dalvator.dalvator.TestUi.dialogWith;
import static com.dalvator.dalvator.TestUi.forResult;
import static com.dalvator.dalvator.TestUi.loading;
import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.row;
import static com.dalvator.dalvator.ui.Steps.shown;
import static com.dalvator.dalvator.TestUi.text;
import static com.dalvator.dalvator.TestUi.toast;
import static com.dalvator.dalvator.TestUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityFeedbackBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.merchant_b.MerchantBFT;
import com.dalvator.dalvator.ui.problem.FeedBackUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** The service tab (categories, items and each kind of link), and the FAQ by type and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Flow.backend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void serviceItemsOpenWhatTheirLinksName() throws Exception {
        login("13800000002", "2");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_service).performClick();
        // Clicking the tab swaps the fragment asynchronously, so the test waits until ServiceFT is
        // the shown one.
        until(() -> shown(tab) instanceof ServiceFT);
        View service = shown(tab).getView();
        RecyclerView tabs = service.findViewById(R.id.rv_service_tab);
        RecyclerView groups = service.findViewById(R.id.rv_service);
        until(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals("号卡服务", text(groups, 0, R.id.tv_service_label));
        RecyclerView cards = row(groups, 0).findViewById(R.id.recyclerView);
        // Entry 0 opens SelectUI; entry 1 carries fromOperate and conditionNo extras instead.
        assertEquals(SelectUI.class.getName(), open(tab, cards, 0).getComponent().getClassName());
        Intent byType = open(tab, cards, 1);
        assertEquals("advert", byType.getStringExtra("fromOperate"));
        assertEquals("t88", byType.getStringExtra("conditionNo"));
        assertEquals(RechargeUI.class.getName(), open(tab, cards, 2).getComponent().getClassName());
        row(tabs, 1).performClick();   // the left list jumps the right one to 帮助中心
        RecyclerView help = row(groups, 1).findViewById(R.id.recyclerView);
        assertEquals(ProblemUI.class.getName(), open(tab, help, 0).getComponent().getClassName());
        Intent article = open(tab, help, 1);
        assertEquals(ContentUI.class.getName(), article.getComponent().getClassName());
        assertEquals("客服电话", article.getStringExtra("title"));
        // The third help entry leaves the app: an ACTION_VIEW intent whose data is the web
        // address.
        Intent web = open(tab, help, 2);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.10086.cn/", web.getDataString());
        // 商户中心 switches a merchant to the merchant tab
        row(tabs, 0).performClick();
        // Entry 3 starts no activity; for this merchant login it switches the tab to MerchantBFT.
        row(cards, 3).performClick();
        until(() -> shown(tab) instanceof MerchantBFT);

        // signed out, recharge asks for login first
        MMKVDataManager.getInstance().removeUserInfo();
        assertEquals(LoginUI.class.getName(), open(tab, cards, 2).getComponent().getClassName());
    }

    @Test
    public void faqByTypeThenFeedbackWithAPhoto() throws Exception {
        login("13800000001", "1");
        ProblemUI problems = Robolectric.buildActivity(ProblemUI.class).setup().get();
        // Waits for at least two fragments because index 1, the 充值问题 page, is read next.
        until(() -> problems.getSupportFragmentManager().getFragments().size() >= 2);
        clickText(problems.findViewById(R.id.magicIndicator), "充值问题");
        Fragment recharge = problems.getSupportFragmentManager().getFragments().get(1);
        until(() -> recharge.isVisible() && "充值失败怎么办？".equals(
                text(recharge.getView().findViewById(R.id.recyclerView), 0, R.id.tv_problem_title)));

        problems.findViewById(R.id.tv_operate).performClick();
        Intent next = shadowOf(problems).getNextStartedActivity();
        assertEquals(FeedBackUI.class.getName(), next.getComponent().getClassName());
        FeedBackUI feedback = Robolectric.buildActivity(FeedBackUI.class, next).setup().get();
        ActivityFeedbackBinding b = binding(feedback);
        // Waits for the three categories and for loading to finish before tapping submit.
        until(() -> b.rvFeedbackQuestion.getAdapter().getItemCount() == 3 && !loading());
        b.tvFeedbackSubmit.performClick();
        // Submitting with no category chosen only shows this toast.
        assertEquals("请选择问题分类", toast());
        row(b.rvFeedbackQuestion, 1).performClick();   // 使用问题
        b.etFeedbackContent.setText("充值后没有到账");
        // The counter shows the character count of the text, 7 for 充值后没有到账, against a limit of
        // 300.
        assertEquals("7/300", b.tvFeedbackContentWords.getText().toString());

        // one photo from the picker's camera stand-in
        System.setProperty(PictureSelectorActivity.CAMERA_IMAGE_PROPERTY, new File("src/main/res/mipmap-xxhdpi/logo.png").getAbsolutePath());
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The image grid's first row must be laid out before it can be clicked.
        until(() -> b.rvFeedbackImg.findViewHolderForAdapterPosition(0) != null);
        row(b.rvFeedbackImg, 0).performClick();
        // The pending request to PictureSelectorActivity is taken so its intent can build the
        // picker.
        ShadowActivity.IntentForResult pick = forResult(feedback, PictureSelectorActivity.class);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        // The picker's views are reached by child index, so a change to its layout order breaks
        // these clicks.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        row((RecyclerView) root.getChildAt(1), 0).performClick();   // 拍摄照片
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();   // 完成(1/3)
        // Robolectric does not deliver the picker's result by itself, so its result code and
        // intent are handed back to the feedback activity here.
        shadowOf(feedback).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After the photo is added the grid holds 2 entries.
        assertEquals(2, b.rvFeedbackImg.getAdapter().getItemCount());

        // the photo is uploaded, then the feedback sent
        b.tvFeedbackSubmit.performClick();
        // The success dialog appears only after the upload and the send, so the test waits for it.
        until(() -> dialogWith(R.id.tv_hint_confirm) != null);
        Dialog done = dialogWith(R.id.tv_hint_confirm);
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.tv_hint_title)).getText().toString());
        done.findViewById(R.id.tv_hint_confirm).performClick();
        assertTrue(feedback.isFinishing());
    }

    /** Taps a service entry and returns what it started. */
    private static Intent open(Activity a, RecyclerView grid, int position) throws InterruptedException {
        row(grid, position).performClick();
        // Each call takes the next recorded intent, or null if the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the clickable view around the text (a tab title). */
    private static boolean clickText(View v, String text) {
        // contentEquals compares the characters, so a styled title still matches the plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View p = v;
            // The title itself may have no listener, so the walk climbs parents to the nearest
            // view that has one and clicks that.
            while (!p.hasOnClickListeners()) {
                p = (View) p.getParent();
            }
            return p.performClick();
        }
        // Searches children depth-first and stops at the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False means no matching title anywhere in this subtree.
        return false;
    }
}
