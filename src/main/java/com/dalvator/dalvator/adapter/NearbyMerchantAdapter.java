/*
 * Lists nearby merchants with their store address and distance, in one of two looks chosen by
 * setOperateType before binding. Mode "0" hides the merchant name, shows the divider and prints
 * the address in black. Mode "1" shows the name, hides the divider and greys the address. Any
 * other value leaves these views untouched.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NearbyMerchantBean;

import java.util.List;

//附近的商家适配器
public class NearbyMerchantAdapter extends BaseQuickAdapter<NearbyMerchantBean, BaseViewHolder> {

    private String operateType;

    public NearbyMerchantAdapter(List<NearbyMerchantBean> data) {
        super(R.layout.item_nearby_merchant, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyMerchantBean item) {
        helper.setText(R.id.tv_nearby_merchant_address, item.addressStore);
        // The distance is appended as given, with no rounding or unit conversion.
        helper.setText(R.id.tv_nearby_merchant_distance, item.distance + "km");
        if ("0".equals(operateType)) {
            helper.setGone(R.id.tv_nearby_merchant_name,false);
            helper.setGone(R.id.include_line,true);
            helper.setTextColor(R.id.tv_nearby_merchant_address, Color.BLACK);
        } else if ("1".equals(operateType)) {
            helper.setGone(R.id.tv_nearby_merchant_name,true);
            helper.setText(R.id.tv_nearby_merchant_name, item.merchantName);
            helper.setGone(R.id.include_line,false);
            helper.setTextColor(R.id.tv_nearby_merchant_address, Color.parseColor("#999999"));
        }
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
