/*
 * Draws self-help package steps as a progress track: each row shows its unit text, and selPosition
 * marks how far the choice reaches. The selected row turns red and reveals its price after a yen
 * sign. Rows at or before the selection colour their connecting line red, and later rows keep it
 * light grey.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ProductOptionalBean;

import java.util.List;

public class SelectTaocanSelfhelpAdapter extends BaseQuickAdapter<ProductOptionalBean, BaseViewHolder> {
    /**
     * -1 means nothing is chosen yet, so no row matches and every line stays grey.
     */
    private int selPosition = -1;

    public SelectTaocanSelfhelpAdapter(List<ProductOptionalBean> data) {
        super(R.layout.item_select_taocan_selfhelp, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductOptionalBean item) {
        helper.setText(R.id.tv_taocan_content, item.unit);
        if (helper.getAdapterPosition() == selPosition) {
            helper.setTextColor(R.id.tv_taocan_content, Color.parseColor("#c31b23"));
            // The price view is shown and filled only for the selected row; other rows hide it, so
            // stale price text never shows.
            helper.setGone(R.id.tv_taocan_price, true);
            helper.setText(R.id.tv_taocan_price, "\u00a5" + item.price);
        } else {
            helper.setTextColor(R.id.tv_taocan_content, Color.parseColor("#999999"));
            helper.setGone(R.id.tv_taocan_price, false);
        }

        // With selPosition 2, rows 0, 1 and 2 get a red line and row 3 onward stays grey.
        if (helper.getAdapterPosition() <= selPosition) {
            helper.setBackgroundColor(R.id.v_line, Color.parseColor("#c31b23"));
        } else {
            helper.setBackgroundColor(R.id.v_line, Color.parseColor("#f6f7f9"));
        }
    }

    public void setSelPosition(int position) {
        this.selPosition = position;
        notifyDataSetChanged();
    }
}
