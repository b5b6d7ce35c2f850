/*
 * Implements press-back-twice-to-exit. The first call shows a toast and sets a static flag that a
 * Handler clears two seconds later. A second call inside that window forwards to the activity's
 * onBackPressed.
 */
package com.zensavo.framework.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 2次点击的返回
 * <ul>
 * <strong>2次点击返回的类</strong>
 * <li>如果快速点击2次,则退出应用</li>
 * </ul>
 *
 */
public class DoubleClickExitUtils {

    /**
     * Shared by all activities. It is set on the first press and cleared only by the delayed
     * message.
     */
    private static boolean isExit = false;

    private DoubleClickExitUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * <p>如果快速点击2次,则退出应用</p>
     */
    public static boolean exit(Activity activity) {
        if (isExit) {
            activity.onBackPressed();
        } else {
            isExit = true;
            ToastUtils.showShort("再点一次退出「" + AppUtils.getAppName() + "」");
            // 2秒后重置状态
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    isExit = false;
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
        // Always reports the back press as handled.
        return true;
    }
}
