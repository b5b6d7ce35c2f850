/*
 * Stand-in: the Newland SDK's device event listener.
 */
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener {
    void onEvent(DeviceEvent event, Handler handler);

    Handler getUIHandler();
}
