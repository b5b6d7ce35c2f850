/*
 * Two dialogs share the dialog_privacy_policy layout. createLoadingDialog turns parts of the
 * layout's fixed text into tappable links that open ContentUI pages. Its cancel and confirm
 * buttons store the user's choice through MMKVDataManager, then call the caller's listener and
 * dismiss. createContentDialog hides that text and renders caller-supplied HTML with RichText into
 * a second text view, clearing the RichText when either button closes it. Both dialogs are
 * non-cancelable, so only their buttons dismiss them.
 */
package com.dalvator.dalvator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.zzhoujay.richtext.RichText;

public class PrivacyPolicyDialog {

    /**
     * 创建并显示隐私政策对话框
     */
    public static Dialog createLoadingDialog(final Context context, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_privacy_policy, null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rl_parent);// 加载布局
        TextView tv_privacy_policy_content = (TextView) v.findViewById(R.id.tv_privacy_policy_content);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);

        // 按布局文字中的固定位置设置可点击的协议链接
        int len = tv_privacy_policy_content.getText().length();
        // Links sit at fixed character offsets in the layout's text. The first is counted from the
        // start (41 to 47) and the other two from the end, so a length of 120 gives 79 to 85 and
        // 86 to 94. Editing that text shifts which characters are tappable, and a text shorter
        // than 47 characters makes setSpan throw.
        SpannableString spanString = new SpannableString(tv_privacy_policy_content.getText());
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ContentUI.start(context, "隐私政策", "隐私政策");
            }
        };
        // SPAN_INCLUSIVE_EXCLUSIVE covers the start index but not the end, so this link spans six
        // characters.
        spanString.setSpan(clickSpan, 41, 47, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Each range needs its own ClickableSpan object; this one opens the same page as the
        // first.
        clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ContentUI.start(context, "隐私政策", "隐私政策");
            }
        };
        spanString.setSpan(clickSpan, len - 41, len - 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ContentUI.start(context, "服务协议", "服务协议");
            }
        };
        spanString.setSpan(clickSpan, len - 34, len - 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod delivers taps to the ClickableSpans; without it the text shows but
        // does not react.
        tv_privacy_policy_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_policy_content.setText(spanString);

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

        tv_cancel.setOnClickListener(view -> {
            // The choice is saved before the listener runs, so the listener can read it back.
            // Cancel stores false and confirm true, and the listener receives the tapped view,
            // which is how the two can be told apart.
            MMKVDataManager.getInstance().saveIsPrivate(false);
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });

        tv_confirm.setOnClickListener(view -> {
            MMKVDataManager.getInstance().saveIsPrivate(true);
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });
        return loadingDialog;
    }

    /**
     * Shows titled HTML content in place of the link text and relabels the confirm button. Either
     * button clears the RichText, calls the listener and dismisses; nothing is saved.
     */
    public static Dialog createContentDialog(final Context context, String title, String htmlContent, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_privacy_policy, null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rl_parent);// 加载布局
        TextView tv_privacy_policy_content = (TextView) v.findViewById(R.id.tv_privacy_policy_content);
        tv_privacy_policy_content.setVisibility(View.GONE);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        tvContent.setVisibility(View.VISIBLE);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        tv_confirm.setText("我已知晓");
        // RichText renders htmlContent into tvContent; the returned instance is kept so both
        // button handlers can clear it.
        RichText mRichText = RichText.from(htmlContent).into(tvContent);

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

        tv_cancel.setOnClickListener(view -> {
            mRichText.clear();
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });

        tv_confirm.setOnClickListener(view -> {
            mRichText.clear();
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });
        return loadingDialog;
    }

    /***
     * 关闭dialog
     */

    public static void closeDialog(Dialog mDialogUtils) {
        // A null or already dismissed dialog is skipped, so closing twice does nothing.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();

        }
    }
}
