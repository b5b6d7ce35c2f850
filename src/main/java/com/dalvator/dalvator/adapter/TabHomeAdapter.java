/*
 * Draws the home tab strip of number types. The tab at selPosition gets 20sp bold black text and a
 * visible underline, while the others stay at 14sp in the normal typeface and dark grey. Selection
 * is one index compared with each row's adapter position.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberTypeBean;

import java.util.List;

public class TabHomeAdapter extends BaseQuickAdapter<NumberTypeBean, BaseViewHolder> {
    private int selPosition = 0;

    public TabHomeAdapter(List<NumberTypeBean> data) {
        super(R.layout.item_tab_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberTypeBean item) {
        TextView tvTab = helper.getView(R.id.tv_tab);
        tvTab.setText(item.numberType);
        tvTab.setTextColor(selPosition == helper.getAdapterPosition() ? Color.BLACK : Color.parseColor("#333333"));
        // The size change means switching tabs also changes tab widths, which is why the whole
        // list is redrawn on selection.
        tvTab.setTextSize(selPosition == helper.getAdapterPosition() ? 20 : 14);
        tvTab.setTypeface(selPosition == helper.getAdapterPosition() ? MyApplication.getInstance().getBoldTypeFace() : MyApplication.getInstance().getNormalTypeFace());
        // setVisible leaves an invisible line in place when false, so it keeps its space and the
        // tab height stays the same across selections.
        helper.setVisible(R.id.v_line, selPosition == helper.getAdapterPosition() ? true : false);
    }

    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }

    /**
     * Changes the index without a notify; the highlight stays on the old row until the list is
     * next refreshed.
     */
    public void setSelPositionWithoutRefresh(int selPosition) {
        this.selPosition = selPosition;
    }
}
