/*
 * Renders each filter group as a title above a horizontal inner list of its condition tags, drawn
 * by TagFilterAdapter. Tapping a tag makes it the only selected condition in its group, rebinds
 * the group row, and posts true under the FILTER_CONDITION key on RxBus for any subscriber.
 */
package com.dalvator.dalvator.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberFilterBean;
import com.dalvator.dalvator.bean.NumberFilterChildBean;
import com.zensavo.framework.rxbus.RxBus;

import java.util.List;

public class SelectFilterAdapter extends BaseQuickAdapter<NumberFilterBean, BaseViewHolder> {
    public SelectFilterAdapter(List<NumberFilterBean> data) {
        super(R.layout.item_select_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberFilterBean item) {
        helper.setText(R.id.tv_select_filter, item.conditionType);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new inner adapter is built on every bind, so the tags always reflect the group's
        // current isSelected flags.
        TagFilterAdapter tagFilterAdapter = new TagFilterAdapter(item.numberConditions);
        recyclerView.setAdapter(tagFilterAdapter);
        tagFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<NumberFilterChildBean> numberConditions = item.numberConditions;
            if (numberConditions != null) {
                for (int i = 0; i < numberConditions.size(); i++) {
                    // Selection is exclusive within the group: with three conditions and position
                    // 1 tapped, the flags become false, true, false.
                    numberConditions.get(i).isSelected = position == i;
                }
                // The outer row's position is read at click time rather than captured at bind
                // time, so the rebind targets the row as it stands now; that rebind recreates the
                // inner list from the updated flags.
                notifyItemChanged(helper.getAdapterPosition());
                RxBus.getInstance().post("FILTER_CONDITION", true);
            }
        });
    }
}
