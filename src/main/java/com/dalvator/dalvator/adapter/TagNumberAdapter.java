package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;

import java.util.List;

/**
 * Hot searches (numbers or number patterns) as a grid of tags.
 */
public class TagNumberAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagNumberAdapter(List<String> data) {
        // Uses item_tag, the grid cell layout; the history strip uses item_tag_scroll with the
        // same text id.
        super(R.layout.item_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as is, with no number formatting.
        helper.setText(R.id.tv_tag_content, item);
    }
}
