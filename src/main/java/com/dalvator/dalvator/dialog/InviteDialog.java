/*
 * Builds a modal invitation dialog from an InviteBean, shows it and returns it. The logo goes into
 * a circular image view with the default avatar as its fallback, and the name and code go into
 * text views. Every field is filled before the dialog object exists. One wrapper listener is
 * shared by both buttons: it forwards the clicked view to the caller and then dismisses, so each
 * button's meaning is left to the caller. Back-press and outside touches are turned off.
 */
package com.dalvator.dalvator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.InviteBean;
import com.zensavo.framework.image.ImageLoader;

/**
 * Shows the merchant whose invitation QR was scanned (logo, name, invitation code); both buttons
 * go to the caller's listener, which tells them apart by id (tv_cancel, tv_confirm).
 */
public class InviteDialog {

    /**
     * 创建并显示邀请对话框
     */
    public static Dialog createLoadingDialog(final Context context, InviteBean inviteBean, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_invite, null);// 得到加载view
        RelativeLayout layout = v.findViewById(R.id.rl_parent);// 加载布局
        ImageView iv_invite_logo = v.findViewById(R.id.iv_invite_logo);
        TextView tv_invite_name = v.findViewById(R.id.tv_invite_name);
        TextView tv_invite_code = v.findViewById(R.id.tv_invite_code);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_confirm = v.findViewById(R.id.tv_confirm);
        // inviteBean must be non-null. Its fields are read here, before any dialog is created, so
        // a null bean throws and nothing is shown.
        ImageLoader.getInstance().displayCircleImage(context, inviteBean.logoPicUrl, iv_invite_logo, R.mipmap.default_avatar);
        tv_invite_name.setText(inviteBean.merchantName);
        // Plain concatenation: a code "A1B2" shows as "邀请码 A1B2", and a null code shows as "邀请码
        // null".
        tv_invite_code.setText("邀请码 " + inviteBean.invitationCode);

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);//不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        loadingDialog.show();

        // A single wrapper lambda gives both buttons the same order: the caller's handler first,
        // then dismissal. A null onClickListener throws on either button and leaves the dialog
        // open.
        View.OnClickListener listener = view -> {
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        };
        tv_cancel.setOnClickListener(listener);
        tv_confirm.setOnClickListener(listener);
        return loadingDialog;
    }

    /***
     * 关闭dialog
     */
    public static void closeDialog(Dialog mDialogUtils) {
        // Dismisses only a dialog that is non-null and showing, so repeated calls are harmless.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
