/*
 * Binds each CouponChildBean into an item_coupon row showing amount, minimum spend and expiry,
 * styled by state. State 1 gives white text and the available image. State 0 gives grey text, the
 * unavailable image and an expired label.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CouponChildBean;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponChildBean, BaseViewHolder> {

    public CouponAdapter(List<CouponChildBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponChildBean item) {
        // Example: couponPrice 10 and useMinPrice 100 show "¥10" and "满100元可用".
        helper.setText(R.id.tv_coupon_amount, "¥" + item.couponPrice);
        helper.setText(R.id.tv_coupon_condition, "满" + item.useMinPrice + "元可用");
        helper.setText(R.id.tv_coupon_exp, "有效期至" + item.couponEndTime);

        //state 1可用，0已过期
        if (item.state == 1) {
            //isUsed    是否被领取 0：没有 1：被领取
            if (item.isUsed == 0) {
                helper.setText(R.id.tv_coupon_use, "领取");
                // Only available, unclaimed coupons register the child click, so the host's
                // item-child click listener fires just for claimable rows.
                helper.addOnClickListener(R.id.tv_coupon_use);
            } else if (item.isUsed == 1) {
                // A claimed coupon keeps the available styling below but gets no click
                // registration.
                helper.setText(R.id.tv_coupon_use, "已领取");
            }
            helper.setImageResource(R.id.iv_coupon_img, R.mipmap.coupon_available_img);
            helper.setTextColor(R.id.tv_coupon_amount, Color.WHITE);
            helper.setTextColor(R.id.tv_coupon_condition, Color.WHITE);
            helper.setTextColor(R.id.tv_coupon_exp, Color.parseColor("#baffffff"));
            helper.setTextColor(R.id.tv_coupon_use, Color.WHITE);
        } else if (item.state == 0) {
            // Expired coupons show the expired label whatever isUsed holds.
            helper.setText(R.id.tv_coupon_use, "已失效");
            helper.setImageResource(R.id.iv_coupon_img, R.mipmap.coupon_unavailable_img);
            helper.setTextColor(R.id.tv_coupon_amount, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_coupon_condition, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_coupon_exp, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_coupon_use, Color.parseColor("#999999"));
        }

    }
}
