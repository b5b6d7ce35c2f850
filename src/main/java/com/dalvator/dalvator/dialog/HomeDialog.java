/*
 * Builds and shows a coupon dialog from a CouponPresentBean: a picture loaded through ImageLoader,
 * plus the coupon's amount, minimum spend and end time. The claim button's behaviour depends on
 * the coupon's state. After show(), the claim button gets the caller's listener only for state 1,
 * while the close button always just dismisses.
 */
package com.dalvator.dalvator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.dalvator.dalvator.bean.CouponPresentBean;
import com.zensavo.framework.image.ImageLoader;

public class HomeDialog {

    /**
     * 创建并显示优惠券对话框
     */
    public static Dialog createLoadingDialog(final Context context, CouponPresentBean couponPresentBean, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_home, null);// 得到加载view
        RelativeLayout layout = v.findViewById(R.id.rl_parent);// 加载布局
        ImageView iv_img = v.findViewById(R.id.iv_img);
        ImageView iv_coupon_img = v.findViewById(R.id.iv_coupon_img);
        TextView tv_coupon_amount = v.findViewById(R.id.tv_coupon_amount);
        TextView tv_coupon_condition = v.findViewById(R.id.tv_coupon_condition);
        TextView tv_coupon_exp = v.findViewById(R.id.tv_coupon_exp);
        TextView tv_coupon_draw = v.findViewById(R.id.tv_coupon_draw);
        TextView tv_close = v.findViewById(R.id.tv_close);

        // couponPresentBean and its coupon are dereferenced without checks, so both must be
        // non-null; default_img is the placeholder passed to the loader.
        ImageLoader.getInstance().displayImage(context, couponPresentBean.picture, iv_img, R.mipmap.default_img);
        // Values are concatenated as they are, e.g. couponPrice 10 and useMinPrice 100 give "¥10"
        // and "满100元可用".
        tv_coupon_amount.setText("¥" + couponPresentBean.coupon.couponPrice);
        tv_coupon_condition.setText("满" + couponPresentBean.coupon.useMinPrice + "元可用");
        tv_coupon_exp.setText("有效期至" + couponPresentBean.coupon.couponEndTime);

        // State 0 swaps in the unavailable image, greys every text with #999999 and replaces the
        // button label; other states keep the layout's look.
        if (couponPresentBean.coupon.state == 0) {
            iv_coupon_img.setImageResource(R.mipmap.coupon_unavailable_img);
            tv_coupon_amount.setTextColor(Color.parseColor("#999999"));
            tv_coupon_condition.setTextColor(Color.parseColor("#999999"));
            tv_coupon_exp.setTextColor(Color.parseColor("#999999"));
            tv_coupon_draw.setTextColor(Color.parseColor("#999999"));
            tv_coupon_draw.setText("已失效");
        }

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

        // Only state 1 makes the claim button act. For state 0 or any other value the button has
        // no listener, and the close button is the only way out.
        if (couponPresentBean.coupon.state == 1) {
            tv_coupon_draw.setOnClickListener(view -> {
                onClickListener.onClick(view);
                closeDialog(loadingDialog);
            });
        }

        // Closing this way does not call the caller's listener.
        tv_close.setOnClickListener(view -> closeDialog(loadingDialog));

        return loadingDialog;
    }

    /***
     * 关闭dialog
     */

    public static void closeDialog(Dialog mDialogUtils) {
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();

        }
    }
}
