/*
 * Shows a modal message dialog with one confirm button, full width and centred, and returns it
 * already visible. The caller's message goes into tv_hint_content before the dialog is built. The
 * dialog can't be left by back-press or an outside touch, so the confirm callback always runs
 * before it closes. closeDialog is the same null-checked and visibility-checked dismiss used by
 * the other dialogs.
 */
package com.dalvator.dalvator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvator.dalvator.R;

/**
 * A warning that shows the caller's message (e.g. a server error during card writing) with one
 * confirm button.
 */
public class HintDialog2 {

    /**
     * 创建并显示提示对话框
     */
    public static Dialog createLoadingDialog(final Context context, String message, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout must contain rl_parent, tv_hint_content and tv_hint_confirm; if any is
        // missing, findViewById returns null and a later call throws.
        View v = inflater.inflate(R.layout.dialog_hint2, null);// 得到加载view
        RelativeLayout layout = v.findViewById(R.id.rl_parent);// 加载布局
        TextView tv_hint_content = v.findViewById(R.id.tv_hint_content);
        TextView tv_hint_confirm = v.findViewById(R.id.tv_hint_confirm);
        tv_hint_content.setText(message);

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);//不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        // The window is sized to the screen width and to the height of its content, then centred.
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        loadingDialog.show();

        // The confirm button is the only way out: the caller's callback runs, then the dialog closes.
        tv_hint_confirm.setOnClickListener(view -> {
            // The callback runs while the dialog is still showing and is dismissed afterwards. A
            // null listener throws at this point and leaves the dialog on screen with no other way
            // to close it.
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });
        return loadingDialog;
    }

    /***
     * 关闭dialog
     */
    public static void closeDialog(Dialog mDialogUtils) {
        // Dismisses only a non-null dialog that is showing, so calling it twice does nothing
        // extra.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
