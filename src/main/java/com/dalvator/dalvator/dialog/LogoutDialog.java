package com.dalvator.dalvator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvator.dalvator.R;

/**
 * Asks before logging out; the listener runs only on confirm.
 */
public class LogoutDialog {

    /**
     * 创建并显示对话框
     */
    public static Dialog createLoadingDialog(final Context context, View.OnClickListener onClickListener) {
        // dialog_logout supplies the layout. Building, showing and wiring the buttons are left to
        // ConfirmDialog.
        return ConfirmDialog.create(context, R.layout.dialog_logout, onClickListener);
    }
}
