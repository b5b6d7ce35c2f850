// Stand-in for JPush's JCommonService (cn.jpush.android.service), which no registry serves. JPush is a
// push service run by its vendor's servers, so this is a plain stand-in: the app's subclass is a
// bindable service that no push connection ever talks to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class JCommonService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
