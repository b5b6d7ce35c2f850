/*
 * Renders NumberFilterChildBean items as scrollable tags showing numberCondition. Each row is
 * styled from that item's own isSelected flag rather than from a stored position, so any number of
 * rows can look selected at once. The caller changes the flags and must notify the adapter before
 * the rows redraw.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberFilterChildBean;

import java.util.List;

public class TagFilterAdapter extends BaseQuickAdapter<NumberFilterChildBean, BaseViewHolder> {


    public TagFilterAdapter(List<NumberFilterChildBean> data) {
        super(R.layout.item_tag_scroll, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberFilterChildBean item) {
        helper.setText(R.id.tv_tag_content, item.numberCondition);
        helper.setTextColor(R.id.tv_tag_content, item.isSelected ? Color.WHITE : Color.BLACK);
        helper.setBackgroundRes(R.id.tv_tag_content, item.isSelected ? R.drawable.sp_bg_red_gradient_cor5 : R.drawable.sp_bg_gray_cor5);
    }
}
