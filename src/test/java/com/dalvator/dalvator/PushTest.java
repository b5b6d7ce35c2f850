/*
 * Checks the manifest wiring for push messages under Robolectric. A message-action intent limited
 * to the app's package must resolve to exactly one receiver, MyPushReceiver, which must also be
 * registered and accept the intent without error. The service action must resolve to
 * MyPushService, and the created service must return a binder.
 */
package com.dalvator.dalvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push receiver and service are registered for JPush's actions and reachable. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushReceiverAndServiceResolve() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries the app's package as both its category and its target package, so
        // only this app's own filters can match it.
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
        assertEquals(1, receivers.size());
        assertEquals(MyPushReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Robolectric's registered receivers are checked as well as the package manager, since the
        // two are separate lookups.
        List<BroadcastReceiver> registered = shadowOf(app).getReceiversForIntent(message);
        assertTrue(registered.size() == 1 && registered.get(0) instanceof MyPushReceiver);
        registered.get(0).onReceive(app, message);   // the stand-in library handles nothing

        Intent bind = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(bind, 0);
        assertEquals(MyPushService.class.getName(), service.serviceInfo.name);
        // A null binder would mean the service can't be bound with this action.
        assertNotNull(Robolectric.buildService(MyPushService.class, bind).create().get().onBind(bind));
    }
}
