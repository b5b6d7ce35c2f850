/*
 * Renders the service category tabs and highlights one by index. The selected tab gets red bold
 * 18sp text, a white background and a visible indicator line. The rest get grey 14sp text in the
 * normal typeface on an off-white background, with the line gone. getSelPosition lets callers read
 * the current tab back.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ServiceBean;

import java.util.List;

public class ServiceTabAdapter extends BaseQuickAdapter<ServiceBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selPosition = 0;

    public ServiceTabAdapter(List<ServiceBean> data) {
        super(R.layout.item_service_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceBean item) {
        TextView tvTabContent = helper.getView(R.id.tv_tab_content);
        tvTabContent.setText(item.serverName);
        tvTabContent.setTextColor(Color.parseColor(selPosition == helper.getAdapterPosition() ? "#C31B23" : "#999999"));
        tvTabContent.setTypeface(selPosition == helper.getAdapterPosition() ? MyApplication.getInstance().getBoldTypeFace() : MyApplication.getInstance().getNormalTypeFace());
        tvTabContent.setTextSize(selPosition == helper.getAdapterPosition() ? 18 : 14);
        helper.setBackgroundColor(R.id.ll_parent, selPosition == helper.getAdapterPosition() ? Color.WHITE : Color.parseColor("#F9F9F9"));
        // setGone removes the line entirely from unselected tabs instead of just hiding it.
        helper.setGone(R.id.v_line, selPosition == helper.getAdapterPosition() ? true : false);
    }

    /**
     * Redraws all rows so the previous tab and the new one both restyle.
     */
    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }

    public int getSelPosition() {
        return selPosition;
    }
}
