/*
 * Draws recharge category tabs from ItemBean names. The tab at selPosition gets black bold text
 * and a visible underline. The others get dark grey text in the normal typeface, and an invisible
 * underline that still keeps its space. Text size is never set here, so every tab keeps the
 * layout's size.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ItemBean;

import java.util.List;

public class TabRechargeAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    private int selPosition = 0;

    public TabRechargeAdapter(List<ItemBean> data) {
        super(R.layout.item_tab_recharge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        TextView tvTab = helper.getView(R.id.tv_tab);
        tvTab.setText(item.name);
        tvTab.setTextColor(selPosition == helper.getAdapterPosition() ? Color.BLACK : Color.parseColor("#333333"));
        tvTab.setTypeface(selPosition == helper.getAdapterPosition() ? MyApplication.getInstance().getBoldTypeFace() : MyApplication.getInstance().getNormalTypeFace());
        helper.setVisible(R.id.v_line, selPosition == helper.getAdapterPosition() ? true : false);
    }

    /**
     * Redraws every tab so the underline and bold text move from the old tab to the new one.
     */
    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }

    /**
     * Index changes silently; tabs restyle only when they are next bound.
     */
    public void setSelPositionWithoutRefresh(int selPosition) {
        this.selPosition = selPosition;
    }
}
