/*
 * Renders NumberFilterChildBean items as scrollable tags, and a selected item is also drawn in
 * bold. State comes from each item's isSelected flag, so several rows may be selected at once.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberFilterChildBean;

import java.util.List;

public class TagPriceAdapter extends BaseQuickAdapter<NumberFilterChildBean, BaseViewHolder> {

    public TagPriceAdapter(List<NumberFilterChildBean> data) {
        super(R.layout.item_tag_scroll, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberFilterChildBean item) {
        helper.setText(R.id.tv_tag_content, item.numberCondition);
        // This overload takes the typeface first and the view id after, the reverse of the call
        // used in the location and problem adapters.
        helper.setTypeface(item.isSelected ? MyApplication.getInstance().getBoldTypeFace() : MyApplication.getInstance().getNormalTypeFace(), R.id.tv_tag_content);
        helper.setTextColor(R.id.tv_tag_content, item.isSelected ? Color.WHITE : Color.BLACK);
        helper.setBackgroundRes(R.id.tv_tag_content, item.isSelected ? R.drawable.sp_bg_red_gradient_cor5 : R.drawable.sp_bg_gray_cor5);
    }
}
