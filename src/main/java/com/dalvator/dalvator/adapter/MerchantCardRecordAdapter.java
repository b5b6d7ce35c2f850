/*
 * Binds each CardRecordBean of a card application list into an item_merchant_card_record row. Each
 * row shows a status label chosen by applyState, then price, time, applicant and address lines,
 * then quantity lines whose form depends on the operateType the caller sets through
 * setOperateType. Each row also has a collapsible detail section whose open state is kept in the
 * bean's spread flag, so it survives row recycling. A tap flips the flag, turns the arrow for 200
 * ms, then rebinds the row.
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
import com.dalvator.dalvator.bean.CardRecordBean;

import java.util.List;

/**
 * convert reads the single field on every bind, so a value passed to setOperateType only affects
 * rows bound after it is set.
 */
public class MerchantCardRecordAdapter extends BaseQuickAdapter<CardRecordBean, BaseViewHolder> {

    /**
     * Expected to hold "0" or "1", selecting one of the two quantity layouts in convert.
     */
    private String operateType;

    public MerchantCardRecordAdapter(List<CardRecordBean> data) {
        super(R.layout.item_merchant_card_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CardRecordBean item) {
        // Maps applyState codes 0 through 6 to status labels; any other code sets no text and
        // leaves tv_card_status as it was.
        if (item.applyState == 0) {
            helper.setText(R.id.tv_card_status, "状态：未支付");
        } else if (item.applyState == 1) {
            helper.setText(R.id.tv_card_status, "状态：已支付");
        } else if (item.applyState == 2) {
            helper.setText(R.id.tv_card_status, "状态：审核失败");
        } else if (item.applyState == 3) {
            helper.setText(R.id.tv_card_status, "状态：审核成功");
        } else if (item.applyState == 4) {
            helper.setText(R.id.tv_card_status, "状态：正在邮寄");
        } else if (item.applyState == 5) {
            helper.setText(R.id.tv_card_status, "状态：已完成");
        } else if (item.applyState == 6) {
            helper.setText(R.id.tv_card_status, "状态：已取消");
        }

        // Only state 4 shows the logistics link and registers it as a child click, which goes to
        // the item child click listener the caller sets on the adapter; with true setGone makes
        // the view visible, with false it hides it and frees its space.
        if (item.applyState == 4) {
            helper.setGone( R.id.tv_card_logistics,true);
            helper.addOnClickListener(R.id.tv_card_logistics);
        } else {
            helper.setGone( R.id.tv_card_logistics,false);
        }
        helper.setText(R.id.tv_card_price, "价格：" + item.unitPrice + "元");
        helper.setText(R.id.tv_card_time, "申请时间：" + item.applyTime);
        helper.setText(R.id.tv_card_name, "申请人：" + item.name);
        helper.setText(R.id.tv_card_mobile_number, "电话：" + item.phone);
        helper.setText(R.id.tv_card_address, "地址： " + item.addressDetail);
        helper.setText(R.id.tv_card_brand, "品牌： " + item.brand);
        // "0" shows the count as blank cards and hides the attribution and product lines; "1"
        // shows both lines and labels the count as finished cards, e.g. count 5 gives "5张 成卡"; any
        // other value, including null, touches none of these views.
        if ("0".equals(operateType)) {
            helper.setText(R.id.tv_card_quantity, item.count + "张 白卡");
            helper.setGone(R.id.tv_card_qcellcore, false);
            helper.setGone(R.id.tv_card_product, false);
        } else if ("1".equals(operateType)) {
            helper.setText(R.id.tv_card_quantity, item.count + "张 成卡");
            helper.setGone(R.id.tv_card_qcellcore, true);
            helper.setGone(R.id.tv_card_product, true);
            helper.setText(R.id.tv_card_qcellcore, "归属地：" + item.attributionName);
            helper.setText(R.id.tv_card_product, "产品：" + item.productName);
        }

        // Rebinding restores both the arrow and the section from item.spread: 180 degrees with the
        // content shown when open, 0 degrees with it hidden when closed.
        final ImageView iv_card_spread = helper.getView(R.id.iv_card_spread);
        if (item.spread) {
            helper.setGone(R.id.ll_card_spread_content, true);
            iv_card_spread.setRotation(180);
        } else {
            helper.setGone(R.id.ll_card_spread_content, false);
            iv_card_spread.setRotation(0);
        }

        LinearLayout ll_card_spread = helper.getView(R.id.ll_card_spread);
        // A new listener is set on each bind so it captures this row's bean and arrow; the flag is
        // flipped before the animation starts.
        ll_card_spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.spread) {
                    item.spread = false;
                    // Closing turns the arrow from 180 to 360, which looks the same as the 0 the
                    // rebind then applies, so the arrow does not jump.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(iv_card_spread, "rotation", 180, 360).setDuration(200);
                    mAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The rebind at animation end is what actually shows or hides the
                            // content section, because convert reads the new flag; the position is
                            // looked up at this point rather than captured, since the row may have
                            // moved during the 200 ms.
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
                    // Opening turns the arrow from 0 to 180, matching the rotation the rebind
                    // applies to an open row.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(iv_card_spread, "rotation", 0, 180).setDuration(200);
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

    /**
     * Takes "0" or "1"; it does not refresh any rows by itself.
     */
    public void setOperateType(String type) {
        operateType = type;
    }
}
