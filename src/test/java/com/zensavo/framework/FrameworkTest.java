/*
 * Checks three framework helpers: how ActivityUtil finishes tracked activities by class, how RxBus
 * delivers by tag through an RxManager subscription, and the MD5 digest. The activities are only
 * built up to create, and finish is still enough to mark them as finishing.
 */
package com.zensavo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.rxbus.RxManager;
import com.zensavo.framework.utils.ActivityUtil;
import com.zensavo.framework.utils.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Two empty activity classes, so there are distinct classes to finish by.
     */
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
        // Both ScreenB instances finish, and the ScreenA instance stays open.
        util.finishActivity(ScreenB.class);
        assertTrue(b.isFinishing() && b2.isFinishing());
        assertFalse(a.isFinishing());

        Activity b3 = Robolectric.buildActivity(ScreenB.class).create().get();
        util.addActivity(b3);
        // finishOtherActivity keeps ScreenA and finishes the rest; finishAllActivity then closes a
        // as well.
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
        // Off the main thread the handler stores a marker instead of the value, which fails the
        // equality check. The PAY_SUCCESS post reaches nobody, since the only subscription is for
        // CITYBEAN, and idle runs the queued delivery.
        manager.on("CITYBEAN", o -> got.add(Looper.myLooper() == Looper.getMainLooper() ? o : "off main thread"));
        RxBus.getInstance().post("CITYBEAN", "广州");
        RxBus.getInstance().post("PAY_SUCCESS", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("广州"), got);

        // After clear, a further post is not delivered, so the list keeps its single entry.
        manager.clear();
        RxBus.getInstance().post("CITYBEAN", "深圳");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void passwordDigestIsLowerCaseHexMd5() {
        // The MD5 of "123456" as 32 lowercase hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", DigestUtils.MD5("123456"));
    }
}
