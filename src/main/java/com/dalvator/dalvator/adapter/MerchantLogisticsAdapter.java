/*
 * Shows LogisticsBean tracking entries, each as its ftime and context text in an
 * item_merchant_logistics row. Values are displayed exactly as received, with no sorting or
 * formatting, so rows appear in the order of the given data.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.LogisticsBean;

import java.util.List;

public class MerchantLogisticsAdapter extends BaseQuickAdapter<LogisticsBean, BaseViewHolder> {

    public MerchantLogisticsAdapter(List<LogisticsBean> data) {
        super(R.layout.item_merchant_logistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsBean item) {
        helper.setText(R.id.tv_logistics_time, item.ftime);
        helper.setText(R.id.tv_logistics_content, item.context);
    }
}
