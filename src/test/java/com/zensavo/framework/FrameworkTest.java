package com.zensavo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.VerifyCodeBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.net.AppRetrofit;
import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.rxbus.RxManager;
import com.zensavo.framework.utils.ActivityUtil;
import com.zensavo.framework.utils.DigestUtils;
import com.zensavo.framework.view.PayPwdEditText;
import com.zensavo.framework.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    public static class ScreenA extends Activity {
    }

    public static class ScreenB extends Activity {
    }

    @Test
    public void activityUtilFinishesTheNamedScreensOnly() {
        Activity a = Robolectric.buildActivity(ScreenA.class).create().get();
        Activity b = Robolectric.buildActivity(ScreenB.class).create().get();
        Activity b2 = Robolectric.buildActivity(ScreenB.class).create().get();
        ActivityUtil util = ActivityUtil.getInstance();
        util.addActivity(a);
        util.addActivity(b);
        util.addActivity(b2);
        util.finishActivity(ScreenB.class);
        assertTrue(b.isFinishing() && b2.isFinishing());
        assertFalse(a.isFinishing());

        Activity b3 = Robolectric.buildActivity(ScreenB.class).create().get();
        util.addActivity(b3);
        util.finishOtherActivity(ScreenA.class);
        assertTrue(b3.isFinishing());
        assertFalse(a.isFinishing());
        util.finishAllActivity();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rxBusDeliversByTagOnTheMainThreadUntilCleared() {
        List<Object> got = new ArrayList<>();
        RxManager manager = new RxManager();
        manager.on("CITYBEAN", o -> got.add(Looper.myLooper() == Looper.getMainLooper() ? o : "off main thread"));
        RxBus.getInstance().post("CITYBEAN", "广州");
        RxBus.getInstance().post("PAY_SUCCESS", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("广州"), got);

        manager.clear();
        RxBus.getInstance().post("CITYBEAN", "深圳");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void appRetrofitReachesTheBackendTheSettingNames() {
        BackendServer server = BackendServer.start(0);
        String old = System.getProperty(AppRetrofit.API_URL_PROPERTY);
        try {
            System.setProperty(AppRetrofit.API_URL_PROPERTY, "http://localhost:" + server.port());
            String nonce = ApiManager.generateNonceStr();
            Map<String, Object> params = ApiManager.newInstaceMap();
            params.put("phone", "13800000000");
            params.put("nonce_str", nonce);
            BaseBean<VerifyCodeBean> reply = AppRetrofit.getInstance().create(ApiService.class, false)
                    .verifyCode("13800000000", nonce, ApiManager.generateSignature(params)).toBlocking().first();
            assertEquals(200, reply.code);
            assertEquals(0, reply.data.stateCode);
        } finally {
            server.stop();
            if (old == null) {
                System.clearProperty(AppRetrofit.API_URL_PROPERTY);
            } else {
                System.setProperty(AppRetrofit.API_URL_PROPERTY, old);
            }
        }
    }

    @Test
    public void passwordCellsReportTheFullPasswordAndTheSwitchItsChanges() {
        Activity activity = Robolectric.buildActivity(ScreenA.class).create().get();
        PayPwdEditText pwd = new PayPwdEditText(activity);
        pwd.initStyle(R.color.gray_f6f7f9, 6, 12.0F, R.color.white, R.color.black, 20);
        List<String> finished = new ArrayList<>();
        pwd.setOnTextFinishListener(finished::add);
        EditText field = (EditText) pwd.getChildAt(1);
        field.setText("12345");
        assertTrue(finished.isEmpty());
        field.append("6");
        assertEquals(List.of("123456"), finished);

        SwitchButton button = new SwitchButton(activity);
        List<Boolean> changes = new ArrayList<>();
        button.setOnCheckedChangeListener((view, isChecked) -> changes.add(isChecked));
        button.performClick();
        button.setChecked(true);
        button.performClick();
        assertEquals(List.of(true, false), changes);
    }

    @Test
    public void passwordDigestIsLowerCaseHexMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", DigestUtils.MD5("123456"));
    }
}
