// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service), which no registry serves. JPush
// is a push service run by its vendor's servers, so this is a plain stand-in: the app's subclass
// receives the push broadcast and, overriding none of the library's message callbacks, does nothing
// with it.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The library's receiver dispatches each push broadcast to its overridable message callbacks; this
 * one drops it.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
