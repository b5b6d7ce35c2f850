package com.zensavo.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.databinding.ActivityContentBinding;
import com.dalvator.dalvator.databinding.FragmentCommonBinding;
import com.dalvator.dalvator.ui.login.LoginViewModel;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;
import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.utils.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import rx.Observable;
import rx.Subscription;

/** What every screen rests on: the bases inflate, register, show the loading dialog, route errors and end their subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Minimal screen on BaseUI. Errors are collected rather than shown so the test can read them.
     */
    public static class LoginScreen extends BaseUI<LoginViewModel, ActivityContentBinding> {
        final List<Object> errors = new ArrayList<>();

        @Override
        protected int onCreate() {
            return R.layout.activity_content;
        }

        @Override
        protected LoginViewModel initViewModel() {
            return new LoginViewModel();
        }

        @Override
        protected void showError(Object error) {
            errors.add(error);
        }

        @Override
        protected void initView() {
            // The title set here is checked through the binding after setup.
            initToolBar(dataBinding.toolbar, true, "登录");
        }

        @Override
        protected void initData() {
        }
    }

    public static class PendingViewModel extends BaseViewModel {
        final Subscription request = Observable.never().subscribe();

        public PendingViewModel() {
            addSubscribe(request);
        }
    }

    public static class ListFragment extends BaseFt<PendingViewModel, FragmentCommonBinding> {
        final List<Object> got = new ArrayList<>();

        @Override
        protected int onCreate() {
            return R.layout.fragment_common;
        }

        @Override
        protected PendingViewModel initViewModel() {
            return new PendingViewModel();
        }

        @Override
        protected void showError(Object error) {
            got.add(error);
        }

        @Override
        protected void initView() {
            // Bus events are subscribed through the fragment's RxManager, which the base is
            // expected to clear when the fragment goes.
            mRxManager.on("ORDER_DATE", got::add);
        }

        @Override
        protected void initData() {
            // This is the first entry in got, recorded before any error or event.
            got.add(dataBinding.recyclerView != null);
        }
    }

    @Test
    public void screenShowsTheLoadingDialogAndTheServersErrorAndIsFoundByActivityUtil() throws Exception {
        // Port 0 picks a free port. The property points AppRetrofit at it and is cleared in
        // finally so other tests use the default.
        BackendServer server = BackendServer.start(0);
        System.setProperty(AppRetrofit.API_URL_PROPERTY, "http://localhost:" + server.port());
        try {
            ActivityController<LoginScreen> controller = Robolectric.buildActivity(LoginScreen.class).setup();
            LoginScreen screen = controller.get();
            assertEquals("登录", screen.dataBinding.title.getText().toString());

            // The loading dialog must show while the request runs and be gone by the time the
            // error reaches showError.
            screen.viewModel.login("13800000000", "000000");
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TestUi.until(() -> !screen.errors.isEmpty());
            assertFalse(dialog.isShowing());
            // The server's message is passed to showError unchanged.
            assertEquals(List.of("验证码错误或已失效"), screen.errors);

            ActivityUtil.getInstance().finishActivity(LoginScreen.class);
            assertTrue(screen.isFinishing());
            controller.destroy();
        } finally {
            server.stop();
            System.clearProperty(AppRetrofit.API_URL_PROPERTY);
        }
    }

    @Test
    public void fragmentRoutesErrorsAndEventsUntilItGoes() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListFragment fragment = new ListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.viewModel.error.setValue("哎呦,貌似断网了");
        RxBus.getInstance().post("ORDER_DATE", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Order: initData's true, then the view model's error, then the bus event.
        assertEquals(List.of(true, "哎呦,貌似断网了", true), fragment.got);

        PendingViewModel viewModel = fragment.viewModel;
        // After removal the bus no longer delivers, so the size stays 3, and the pending request
        // has been unsubscribed.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        RxBus.getInstance().post("ORDER_DATE", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.got.size());
        assertTrue(viewModel.request.isUnsubscribed());
    }
}
