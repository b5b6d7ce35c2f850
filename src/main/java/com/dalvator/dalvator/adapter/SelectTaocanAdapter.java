/*
 * Lists optional package choices as tiles showing a label and a "售价…元" price line, with one tile
 * highlighted by index. The row whose adapter position equals selPosition gets white text and the
 * selected background image. Every other row gets a grey background with a black label and a grey
 * price.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ProductOptionalBean;

import java.util.List;

public class SelectTaocanAdapter extends BaseQuickAdapter<ProductOptionalBean, BaseViewHolder> {
    /**
     * Index of the highlighted tile; it starts at 0, so the first item is selected at first
     * display.
     */
    private int selPosition = 0;

    public SelectTaocanAdapter(List<ProductOptionalBean> data) {
        super(R.layout.item_select_taocan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductOptionalBean item) {
        helper.setText(R.id.tv_taocan_label, item.unit);
        helper.setText(R.id.tv_taocan_price, "售价" + item.price + "元");
        helper.setTextColor(R.id.tv_taocan_label, selPosition == helper.getAdapterPosition() ? Color.WHITE : Color.BLACK);
        helper.setTextColor(R.id.tv_taocan_price, selPosition == helper.getAdapterPosition() ? Color.WHITE : Color.parseColor("#999999"));
        helper.setBackgroundRes(R.id.ll_taocan, selPosition == helper.getAdapterPosition() ? R.mipmap.item_selected_bg : R.drawable.sp_bg_gray_cor5);
    }

    /**
     * Redraws the whole list so that both the previously highlighted tile and the new one restyle.
     */
    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }
    /**
     * Updates the index without a redraw; the highlight moves only on the next notify or rebind.
     */
    public void setSelPositionWithoutRefresh(int selPosition) {
        this.selPosition = selPosition;
    }
}
