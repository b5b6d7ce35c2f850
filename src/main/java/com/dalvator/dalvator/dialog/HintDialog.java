/*
 * Builds and shows a modal message dialog whose image and three texts are chosen by a string code,
 * and returns it to the caller. createLoadingDialog inflates the layout, fills the views, then
 * configures and shows the window, and only after that wires the single confirm button. The
 * confirm button runs the caller's listener and then closeDialog. Back and outside taps are
 * disabled, so that button is the dialog's only way to close itself.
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

public class HintDialog {

    /**
     * 创建并显示提示对话框
     */
    public static Dialog createLoadingDialog(final Context context, String operateType, View.OnClickListener onClickListener) {
        // Inflated with no parent; only the rl_parent subtree becomes the dialog content below, so
        // every view looked up here must sit under it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_hint, null);// 得到加载view
        RelativeLayout layout = v.findViewById(R.id.rl_parent);// 加载布局
        ImageView iv_hint_img = v.findViewById(R.id.iv_hint_img);
        TextView tv_hint_title = v.findViewById(R.id.tv_hint_title);
        TextView tv_hint_content = v.findViewById(R.id.tv_hint_content);
        TextView tv_hint_confirm = v.findViewById(R.id.tv_hint_confirm);
        // Codes "0" to "7" each set the image, title, body and button text. Any other value,
        // including null, matches no branch and leaves whatever the layout defines. Codes "0",
        // "3", "4" and "5" use the success image, the rest the warning image.
        if ("0".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.success_img);
            tv_hint_title.setText("提交成功");
            tv_hint_content.setText("感谢您的反馈\n我们会尽快处理");
            tv_hint_confirm.setText("知道了");
        } else if ("1".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.warn_img);
            tv_hint_title.setText("未连接蓝牙设备");
            tv_hint_content.setText("读写卡多功能设备");
            tv_hint_confirm.setText("去连接蓝牙设备");
        } else if ("2".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.warn_img);
            tv_hint_title.setText("提示");
            tv_hint_content.setText("请把号卡板插入设备卡槽中（有芯片的一面朝上）");
            tv_hint_confirm.setText("确认");
        } else if ("3".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.success_img);
            tv_hint_title.setText("提现成功");
            tv_hint_content.setText("请去相应提现账户查看");
            tv_hint_confirm.setText("知道了");
        } else if ("4".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.success_img);
            tv_hint_title.setText("提交成功");
            tv_hint_content.setText("您的注销申请已提交\n请耐心等待工作人员联系");
            tv_hint_confirm.setText("知道了");
        } else if ("5".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.success_img);
            tv_hint_title.setText("注销成功");
            tv_hint_content.setText("您的注销申请已通过\n期待与您的再次相遇");
            tv_hint_confirm.setText("知道了");
        } else if ("6".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.warn_img);
            tv_hint_title.setText("提示");
            tv_hint_content.setText("充值失败，金额已原路返回至您的账户。");
            tv_hint_confirm.setText("确认");
        } else if ("7".equals(operateType)) {
            iv_hint_img.setImageResource(R.mipmap.warn_img);
            tv_hint_title.setText("提示");
            tv_hint_content.setText("充值失败，请联系客服退款处理。");
            tv_hint_confirm.setText("确认");
        }

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);//不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        // The attributes are read, set to full width with content height, and written back with
        // setAttributes; without that write the size change would not apply.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        loadingDialog.show();

        // The listener is called without a null check, so callers must pass one; it receives the
        // confirm view and runs before the dismiss.
        tv_hint_confirm.setOnClickListener(view -> {
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });
        return loadingDialog;
    }

    /***
     * 关闭dialog
     */

    public static void closeDialog(Dialog mDialogUtils) {
        // The isShowing guard makes repeated or late calls harmless, and a null dialog is ignored.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();

        }
    }
}
