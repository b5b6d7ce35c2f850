/*
 * Builds a modal dialog with a cancel and a confirm button, shows it at once and returns it so the
 * caller can close it later. createLoadingDialog passes the confirm layout to the package-private
 * create, which works with any layout that holds rl_parent, tv_cancel and tv_confirm. Back-press
 * and outside touches are turned off, so one of the two buttons always ends the dialog.
 * closeDialog can be called at any time, including on null or on a dialog that is already hidden.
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
 * Asks before an order is cancelled ("确定要取消该订单吗？"); the listener runs only on confirm.
 */
public class ConfirmDialog {

    /**
     * 创建并显示对话框
     */
    public static Dialog createLoadingDialog(final Context context, View.OnClickListener onClickListener) {
        return create(context, R.layout.dialog_confirm, onClickListener);
    }

    /**
     * Shows a two-button dialog of this layout (ids tv_cancel and tv_confirm); ErrorDialog and LogoutDialog use it too.
     */
    static Dialog create(Context context, int layoutResId, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(layoutResId, null);// 得到加载view
        // The dialog's content is the rl_parent view found in the inflated tree, not the inflated
        // root itself. A layout without that id gives null here, and setContentView then fails.
        RelativeLayout layout = v.findViewById(R.id.rl_parent);// 加载布局
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_confirm = v.findViewById(R.id.tv_confirm);

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);//不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        // Sets the window to the full screen width and its height to the content, centred
        // vertically. This overrides whatever size the MyDialogStyle theme would give.
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        loadingDialog.show();

        // Cancel only closes; confirm runs the caller's listener first, then closes.
        tv_cancel.setOnClickListener(view -> closeDialog(loadingDialog));
        tv_confirm.setOnClickListener(view -> {
            // The caller's listener runs before the dialog is dismissed, so it can still read the
            // dialog or open another one over it. A null listener throws here, and the dialog then
            // stays open.
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });
        return loadingDialog;
    }

    /***
     * 关闭dialog
     */
    public static void closeDialog(Dialog mDialogUtils) {
        // Both checks make repeated calls harmless. For example, a listener that already closed
        // the dialog itself is followed by this call, which then does nothing.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
