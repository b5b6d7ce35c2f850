/*
 * Binds each in-progress merchant order to a row, writing status, number (through
 * NumberUtils.setNumber), sale price, province, prepaid credit and card fee as labelled text. The
 * ICCID line and the operate button appear only when their conditions hold. Tapping the header
 * flips the bean's spread flag, spins the arrow and then rebinds the row so convert redraws it
 * expanded or collapsed. Because spread lives on the bean, a row stays expanded or collapsed
 * through scrolling and view recycling.
 */
package com.dalvator.dalvator.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.utils.NumberUtils;

import java.util.List;

//商家端正在处理中订单的适配器
public class MerchantOrderOngoingAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {


    public MerchantOrderOngoingAdapter(List<OrderBean> data) {
        super(R.layout.item_merchant_order_ongoing, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_order_status, "状态：" + item.stateStr);
        helper.setText(R.id.tv_order_mobile_number, NumberUtils.setNumber(item.number));
        helper.setText(R.id.tv_order_price, "销售价格： " + item.actualPrice + "元");
        helper.setText(R.id.tv_order_qcellcore, "归属地：" + item.province);
        helper.setText(R.id.tv_order_cost, "预存话费：" + item.bill + "元");
        helper.setText(R.id.tv_order_service, "号卡服务费：" + item.numberPrice + "元");
        // The ICCID line appears only when the bean carries one; with BRVAH setGone, true shows
        // the view and false removes it from layout, so a null or empty iccid collapses the line.
        if (!TextUtils.isEmpty(item.iccid)) {
            helper.setGone(R.id.tv_order_iccid, true);
            helper.setText(R.id.tv_order_iccid, "ICCID：" + item.iccid);
        } else {
            helper.setGone(R.id.tv_order_iccid, false);
        }
        // Only states 0, 1, 2, 3, 32 and 33 get the operate button, and every other state hides
        // it. Its click is registered as a child click, so the hosting screen receives it through
        // the adapter's item-child click listener.
        if (item.state == 0 || item.state == 1 || item.state == 2 || item.state == 3
                || item.state == 32 || item.state == 33) {
            helper.setGone(R.id.tv_order_operate, true);
            helper.addOnClickListener(R.id.tv_order_operate);
        } else {
            helper.setGone(R.id.tv_order_operate, false);
        }
        // Arrow and content follow item.spread on every bind: 180 degrees marks the expanded state
        // and 0 the collapsed one.
        ImageView view = helper.getView(R.id.iv_order_spread);
        if (item.spread) {
            helper.setGone(R.id.ll_order_spread_content, true);
            view.setRotation(180);
        } else {
            helper.setGone(R.id.ll_order_spread_content, false);
            view.setRotation(0);
        }
        // The flag is flipped before the animation runs, and the content waits for onAnimationEnd,
        // where notifyItemChanged rebinds this row and the code above shows or hides it.
        helper.getView(R.id.ll_order_spread).setOnClickListener(v -> {
            if (item.spread) {
                item.spread = false;
                // Collapse spins from 180 to 360, which looks the same as 0; the rebind then sets
                // rotation back to 0, so the next expand again starts from 0.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f).setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        notifyItemChanged(helper.getAdapterPosition());
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                objectAnimator.start();
            } else {
                item.spread = true;
                // Expand spins from 0 to 180 over 200 ms, ending on the same 180 that the rebind
                // applies.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        notifyItemChanged(helper.getAdapterPosition());
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                objectAnimator.start();
            }
        });
    }
}
