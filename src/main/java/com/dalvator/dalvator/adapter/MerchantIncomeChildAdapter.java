/*
 * Binds one IncomeDetailChildBean per item_merchant_income_child row and serves as the nested list
 * inside MerchantIncomeAdapter rows; each field goes straight to a TextView with a fixed label or
 * currency sign.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.IncomeDetailChildBean;
import com.dalvator.dalvator.utils.NumberUtils;

import java.util.List;

public class MerchantIncomeChildAdapter extends BaseQuickAdapter<IncomeDetailChildBean, BaseViewHolder> {

    public MerchantIncomeChildAdapter(List<IncomeDetailChildBean> data) {
        super(R.layout.item_merchant_income_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeDetailChildBean item) {
        // The number is shown in the form NumberUtils.setNumber returns, not in its raw form.
        helper.setText(R.id.tv_income_mobile_number, NumberUtils.setNumber(item.number));
        helper.setText(R.id.tv_income_price, "金额 "+item.amount + "元");
        helper.setText(R.id.tv_income_time, item.transTime);
        helper.setText(R.id.tv_income_amount, "¥" + item.incomeAmount);
    }
}
