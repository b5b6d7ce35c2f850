/*
 * Fills each item_merchant_income_type row with an IncomeTypeBean's total and type name, with no
 * formatting and no state.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.IncomeTypeBean;

import java.util.List;

public class MerchantIncomeTypeAdapter extends BaseQuickAdapter<IncomeTypeBean, BaseViewHolder> {

    public MerchantIncomeTypeAdapter(List<IncomeTypeBean> data) {
        super(R.layout.item_merchant_income_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeTypeBean item) {
        // incomeTotal is passed through as is; unlike the other income adapters, no currency sign
        // is added here.
        helper.setText(R.id.tv_income_amount, item.incomeTotal);
        helper.setText(R.id.tv_income_name, item.typeName);
    }
}
