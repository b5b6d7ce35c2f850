/*
 * Renders menu entries from ItemBean as an icon and a label in item_merchant_menu rows. The bean
 * carries a drawable resource id, so the image comes directly from app resources.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ItemBean;

import java.util.List;

public class MerchantMenuAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public MerchantMenuAdapter(List<ItemBean> data) {
        super(R.layout.item_merchant_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setImageResource(R.id.iv_merchant_img, item.imageResId);
        helper.setText(R.id.tv_merchant_content, item.name);
    }
}
