/*
 * Renders a fee breakdown with one row per CalculateDetailBean, showing its description and its
 * fee after a yuan sign; the fee string is printed as given, with no number formatting.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CalculateDetailBean;

import java.util.List;

public class PaymentDetailAdapter extends BaseQuickAdapter<CalculateDetailBean, BaseViewHolder> {


    public PaymentDetailAdapter(List<CalculateDetailBean> data) {
        super(R.layout.item_payment_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalculateDetailBean item) {
        helper.setText(R.id.tv_payment_detail_des, item.feeDesc);
        helper.setText(R.id.tv_payment_detail_value, "¥" + item.fee);
    }
}
