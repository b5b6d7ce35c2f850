/*
 * Binds each CardProductBean into an item_merchant_card_product row showing brand, main name and
 * price.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CardProductBean;

import java.util.List;

public class MerchantCardProductAdapter extends BaseQuickAdapter<CardProductBean, BaseViewHolder> {

    public MerchantCardProductAdapter(List<CardProductBean> data) {
        super(R.layout.item_merchant_card_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardProductBean item) {
        helper.setText(R.id.tv_card_title, item.brand);
        helper.setText(R.id.tv_card_content, item.mainName);
        // Example: price 199 shows "¥199".
        helper.setText(R.id.tv_card_price, "¥" + item.price);
    }
}
