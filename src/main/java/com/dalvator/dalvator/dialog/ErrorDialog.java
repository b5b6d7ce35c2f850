package com.dalvator.dalvator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvator.dalvator.R;

/**
 * Tells that the withdrawal password was wrong; cancel closes to try again, confirm ("忘记密码") runs the listener.
 */
public class ErrorDialog {

    /**
     * 创建并显示对话框
     */
    public static Dialog createLoadingDialog(final Context context, View.OnClickListener onClickListener) {
        // It behaves like ConfirmDialog: not cancellable, shown at once, and the listener runs on
        // confirm before closing.
        return ConfirmDialog.create(context, R.layout.dialog_error, onClickListener);
    }
}
