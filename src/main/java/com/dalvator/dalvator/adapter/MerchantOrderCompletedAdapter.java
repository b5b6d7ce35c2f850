/*
 * Binds completed orders from OrderBean into item_merchant_order_completed rows. The header shows
 * a number formatted by NumberUtils.setNumber, the sale price and the income. A collapsible
 * section holds the order number, province, prepaid bill, number fee, completion time and ICCID.
 * The open state is kept in the bean's spread flag, so it survives row recycling. A tap on the
 * header flips the flag, turns the arrow for 200 ms and rebinds the row.
 */
package com.dalvator.dalvator.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.utils.NumberUtils;

import java.util.List;

/**
 * Has no fields; the adapter keeps no per-row state itself.
 */
public class MerchantOrderCompletedAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public MerchantOrderCompletedAdapter(List<OrderBean> data) {
        super(R.layout.item_merchant_order_completed, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderBean item) {
        helper.setText(R.id.tv_order_mobile_number, NumberUtils.setNumber(item.number));
        // Each value is concatenated as given after a fixed label, so a null field is displayed as
        // the text "null".
        helper.setText(R.id.tv_order_price, "销售价格： " + item.actualPrice + "元");
        helper.setText(R.id.tv_order_income, "¥" + item.income);
        helper.setText(R.id.tv_order_number, "订单号：" + item.orderNo);
        helper.setText(R.id.tv_order_qcellcore, "归属地：" + item.province);
        helper.setText(R.id.tv_order_cost, "预存话费：" + item.bill +"元");
        helper.setText(R.id.tv_order_service, "号卡服务费：" + item.numberPrice +"元");
        helper.setText(R.id.tv_order_time, "完成时间：" + item.operatorTime);
        helper.setText(R.id.tv_order_iccid, "ICCID：" + item.iccid);

        // The section and the arrow are set from item.spread on every bind, so a recycled holder
        // reflects its own bean: an open row is shown at 180 degrees and a closed row is hidden at
        // 0.
        final ImageView iv_order_spread = helper.getView(R.id.iv_order_spread);
        if (item.spread) {
            helper.setGone(R.id.ll_order_spread_content, true);
            iv_order_spread.setRotation(180);
        } else {
            helper.setGone(R.id.ll_order_spread_content, false);
            iv_order_spread.setRotation(0);
        }

        LinearLayout ll_order_spread = helper.getView(R.id.ll_order_spread);
        // A new listener is set on each bind to capture this row's bean and arrow; the flag flips
        // first so the later rebind sees the new state.
        ll_order_spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.spread) {
                    item.spread = false;
                    // Closing turns the arrow from 180 to 360, which looks the same as the 0
                    // applied on rebind.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(iv_order_spread, "rotation", 180, 360).setDuration(200);
                    mAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The rebind at the end shows or hides the details; the position is
                            // read at this point because the row may have moved during the
                            // animation.
                            notifyItemChanged(helper.getAdapterPosition());
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    mAnimator.start();
                } else {
                    item.spread = true;
                    // Opening turns the arrow from 0 to 180, the angle convert sets for an open
                    // row.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(iv_order_spread, "rotation", 0, 180).setDuration(200);
                    mAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            notifyItemChanged(helper.getAdapterPosition());
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    mAnimator.start();
                }
            }
        });
    }

}
