package com.dalvator.dalvator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog over one layout, set at construction so that the caller can look its views up right
 * away (TabUI's update dialog). Like the other dialogs here it is not cancellable, full width,
 * wrapped height and centred; whoever gets it shows it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        // The content is set first so views can be found as soon as the constructor returns.
        setContentView(layoutResId);
        // Neither the back key nor an outside touch dismisses it, so code must close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The width and height set on lp take effect only once written back here.
        window.setAttributes(lp);
    }
}
