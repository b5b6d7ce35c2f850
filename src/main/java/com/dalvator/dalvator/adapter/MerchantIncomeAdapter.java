/*
 * Binds each IncomeDetailBean into an item_merchant_income row with a header built from
 * incomeTypeNo. The row also has a collapsible section holding a nested RecyclerView of the bean's
 * incomeDetails, drawn by MerchantIncomeChildAdapter. The open state is stored in the bean's
 * spread flag. Tapping the header flips the flag, turns the arrow over 200 ms and rebinds the row,
 * which then shows or hides the section and changes the header background.
 */
package com.dalvator.dalvator.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.IncomeDetailBean;

import java.util.List;

/**
 * Keeps no state of its own; all per-row state lives in the beans.
 */
public class MerchantIncomeAdapter extends BaseQuickAdapter<IncomeDetailBean, BaseViewHolder> {

    public MerchantIncomeAdapter(List<IncomeDetailBean> data) {
        super(R.layout.item_merchant_income, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final IncomeDetailBean item) {
        // batchNo fills the date slot exactly as given.
        helper.setText(R.id.tv_income_date, item.batchNo);
        // Types "1" to "3" show incomeSum in both the total and the amount views and differ only
        // in the description; "4" hides the amount and appends the card count, e.g. incomeSum 120
        // and count 3 give "总收入 ¥120   开卡数 3张"; any other type leaves these views unchanged.
        if ("1".equals(item.incomeTypeNo)) {
            helper.setText(R.id.tv_income_total, "总收入 ¥" + item.incomeSum);
            helper.setGone(R.id.tv_income_amount, true);
            helper.setText(R.id.tv_income_amount, "¥" + item.incomeSum);
            helper.setText(R.id.tv_income_des, "本月合计");
        } else if ("2".equals(item.incomeTypeNo)) {
            helper.setText(R.id.tv_income_total, "总收入 ¥" + item.incomeSum);
            helper.setGone(R.id.tv_income_amount, true);
            helper.setText(R.id.tv_income_amount, "¥" + item.incomeSum);
            helper.setText(R.id.tv_income_des, "本月合计");
        } else if ("3".equals(item.incomeTypeNo)) {
            helper.setText(R.id.tv_income_total, "总收入 ¥" + item.incomeSum);
            helper.setGone(R.id.tv_income_amount, true);
            helper.setText(R.id.tv_income_amount, "¥" + item.incomeSum);
            helper.setText(R.id.tv_income_des, "开卡达量收益");
        } else if ("4".equals(item.incomeTypeNo)) {
            helper.setText(R.id.tv_income_total, "总收入 ¥" + item.incomeSum + "   开卡数 " + item.count + "张");
            helper.setGone(R.id.tv_income_amount, false);
            helper.setText(R.id.tv_income_des, "明细");
        }

        // Every bind gives the nested list a new layout manager and a new child adapter over
        // item.incomeDetails, so the rebind after a toggle also rebuilds the child rows from
        // whatever the bean holds at that moment.
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MerchantIncomeChildAdapter childAdapter = new MerchantIncomeChildAdapter(item.incomeDetails);
        recyclerView.setAdapter(childAdapter);

        final ImageView iv_income_spread = helper.getView(R.id.iv_income_spread);
        // Open rows get the light grey header, a visible section and the arrow at 180 degrees;
        // closed rows get a white header, a hidden section and 0 degrees.
        if (item.spread) {
            helper.setBackgroundColor(R.id.ll_income_operate, Color.parseColor("#F9F9F9"));
            helper.setGone(R.id.rl_income_spread_content, true);
            iv_income_spread.setRotation(180);
        } else {
            helper.setBackgroundColor(R.id.ll_income_operate, Color.WHITE);
            helper.setGone(R.id.rl_income_spread_content, false);
            iv_income_spread.setRotation(0);
        }

        LinearLayout ll_income_spread = helper.getView(R.id.ll_income_spread);
        // The listener reads and flips item.spread on the bean captured at this bind, then
        // animates the arrow from its current angle.
        ll_income_spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.spread) {
                    item.spread = false;
                    // Turning from 180 to 360 ends at an angle that looks the same as the 0 the
                    // rebind sets for a closed row.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(iv_income_spread, "rotation", 180, 360).setDuration(200);
                    mAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Rebinding after the animation applies the new flag to the section
                            // and the background; the holder's current position is used because
                            // the row may have shifted.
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
                    // Turning from 0 to 180 matches the angle convert sets for an open row.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(iv_income_spread, "rotation", 0, 180).setDuration(200);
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
