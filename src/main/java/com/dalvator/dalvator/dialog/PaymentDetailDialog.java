/*
 * Shows a fee-breakdown dialog: a total read from a CalculateBean field chosen by a string code,
 * and a RecyclerView list of the bean's details through PaymentDetailAdapter. Confirm runs the
 * caller's listener and then dismisses; the close area only dismisses.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.PaymentDetailAdapter;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.weight.TTFTextView;

public class PaymentDetailDialog {

    /**
     * 创建并显示费用明细对话框
     */
    public static Dialog createLoadingDialog(final Context context, String operateType, CalculateBean calculateBean, View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_payment_detail, null);// 得到加载view
        RelativeLayout layout = v.findViewById(R.id.rl_parent);// 加载布局
        LinearLayout ll_close = v.findViewById(R.id.ll_close);
        TTFTextView tv_confirm = v.findViewById(R.id.tv_confirm);
        TTFTextView tv_payment_detail_total = v.findViewById(R.id.tv_payment_detail_total);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no data, so the list stays empty until setNewData; with a null
        // calculateBean it stays empty.
        PaymentDetailAdapter paymentDetailAdapter = new PaymentDetailAdapter(null);
        recyclerView.setAdapter(paymentDetailAdapter);

        if (calculateBean != null) {
            // "0" and "2" show fee and "1" shows actFee, e.g. actFee 88 gives "¥88". Any other
            // code leaves the layout's total text, though details are still loaded.
            if ("0".equals(operateType)) {
                tv_payment_detail_total.setText("¥" + calculateBean.fee);
            } else if ("1".equals(operateType)) {
                tv_payment_detail_total.setText("¥" + calculateBean.actFee);
            } else if ("2".equals(operateType)) {
                tv_payment_detail_total.setText("¥" + calculateBean.fee);
            }

            paymentDetailAdapter.setNewData(calculateBean.details);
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

        // The listener must be non-null; it runs before dismissal.
        tv_confirm.setOnClickListener(view -> {
            onClickListener.onClick(view);
            closeDialog(loadingDialog);
        });

        // This path skips the caller's listener.
        ll_close.setOnClickListener(view -> {
            closeDialog(loadingDialog);
        });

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
