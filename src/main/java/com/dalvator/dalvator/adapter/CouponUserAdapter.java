/*
 * Binds each CouponBean, reading its nested coupon, into an item_coupon row. operateType, set
 * through setOperateType, picks the styling. "0" renders a usable coupon with a clickable use
 * button. "1" renders it greyed out, either as expired or as not usable with the minimum-spend
 * reason shown. The amount, condition and expiry texts are set in every case.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CouponBean;

import java.util.List;

public class CouponUserAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    /**
     * Null until setOperateType is called; any value other than "0" or "1" leaves everything but
     * the three texts at their layout defaults.
     */
    private String operateType;

    public CouponUserAdapter(List<CouponBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        // Dereferences item.coupon, so every bean in the list must carry a coupon.
        helper.setText(R.id.tv_coupon_amount, "¥" + item.coupon.couponPrice);
        helper.setText(R.id.tv_coupon_condition, "满" + item.coupon.useMinPrice + "元可用");
        helper.setText(R.id.tv_coupon_exp, "有效期至" + item.coupon.couponEndTime);

        // Usable mode: the use button is clickable and the unavailable-reason row is hidden.
        if ("0".equals(operateType)) {
            helper.addOnClickListener(R.id.tv_coupon_use);

            helper.setText(R.id.tv_coupon_use, "去使用");
            helper.setImageResource(R.id.iv_coupon_img, R.mipmap.coupon_available_img);
            helper.setTextColor(R.id.tv_coupon_amount, Color.WHITE);
            helper.setTextColor(R.id.tv_coupon_condition, Color.WHITE);
            helper.setTextColor(R.id.tv_coupon_exp, Color.parseColor("#baffffff"));
            helper.setTextColor(R.id.tv_coupon_use, Color.WHITE);
            helper.setGone(R.id.ll_coupon_unavailable_reason, false);
        } else if ("1".equals(operateType)) {
            helper.setImageResource(R.id.iv_coupon_img, R.mipmap.coupon_unavailable_img);
            helper.setTextColor(R.id.tv_coupon_amount, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_coupon_condition, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_coupon_exp, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_coupon_use, Color.parseColor("#999999"));
            // Within the unusable mode, state 0 means expired and needs no reason; any other state
            // shows the minimum-spend reason, e.g. useMinPrice 50 gives "商品需满50元".
            if (item.coupon.state == 0) {
                helper.setGone(R.id.ll_coupon_unavailable_reason, false);
                helper.setText(R.id.tv_coupon_use, "已失效");
            } else {
                helper.setGone(R.id.ll_coupon_unavailable_reason, true);
                helper.setText(R.id.tv_coupon_use, "不可用");
                helper.setText(R.id.tv_coupon_unavailable_reason, "商品需满" + item.coupon.useMinPrice + "元");
            }
        }
    }

    /**
     * Does not refresh the list, so rows already bound keep their old styling until they are bound
     * again.
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
