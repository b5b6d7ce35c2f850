/*
 * Shows cost options in the same tile layout as the package picker, using billStr as the label and
 * salePriceStr as ready-made price text. A single adapter-wide selPosition decides which row gets
 * white text and the selected background. All other rows use the grey background with a black
 * label and a grey price.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ProductCostBean;

import java.util.List;

public class SelectTaocanCostAdapter extends BaseQuickAdapter<ProductCostBean, BaseViewHolder> {
    /**
     * Highlighted index, 0 by default; a value outside the list highlights no row.
     */
    private int selPosition = 0;

    public SelectTaocanCostAdapter(List<ProductCostBean> data) {
        super(R.layout.item_select_taocan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCostBean item) {
        helper.setText(R.id.tv_taocan_label, item.billStr);
        helper.setText(R.id.tv_taocan_price, item.salePriceStr);
        helper.setTextColor(R.id.tv_taocan_label, selPosition == helper.getAdapterPosition() ? Color.WHITE : Color.BLACK);
        helper.setTextColor(R.id.tv_taocan_price, selPosition == helper.getAdapterPosition() ? Color.WHITE : Color.parseColor("#999999"));
        helper.setBackgroundRes(R.id.ll_taocan, selPosition == helper.getAdapterPosition() ? R.mipmap.item_selected_bg : R.drawable.sp_bg_gray_cor5);
    }

    /**
     * Notifies the whole data set because two rows change at once: the old selection and the new
     * one.
     */
    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }
    /**
     * Sets the index silently; visible rows restyle only when they are next bound.
     */
    public void setSelPositionWithoutRefresh(int selPosition) {
        this.selPosition = selPosition;
    }
}
