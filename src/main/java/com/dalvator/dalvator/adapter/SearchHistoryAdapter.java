/*
 * Renders each SearchBean as one tag of item_tag_scroll: BaseQuickAdapter keeps the list it is
 * given and calls convert for every row it binds, which copies searchContent into tv_tag_content.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.SearchBean;

import java.util.List;

/**
 * The user's past searches as a horizontal strip of tags.
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

    public SearchHistoryAdapter(List<SearchBean> data) {
        super(R.layout.item_tag_scroll, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        helper.setText(R.id.tv_tag_content, item.searchContent);
    }
}
