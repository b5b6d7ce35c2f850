/*
 * Shows a row of plain string tags and highlights one by index: the tag at selPosition gets white
 * text on the red gradient background, and the others get black text on grey.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * 0 by default, so the first tag starts highlighted.
     */
    private int selPosition = 0;
    public TagAdapter(List<String> data) {
        super(R.layout.item_tag_scroll, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag_content, item);
        helper.setTextColor(R.id.tv_tag_content, selPosition == helper.getAdapterPosition() ? Color.WHITE : Color.BLACK);
        helper.setBackgroundRes(R.id.tv_tag_content, selPosition == helper.getAdapterPosition() ? R.drawable.sp_bg_red_gradient_cor5 : R.drawable.sp_bg_gray_cor5);
    }

    /**
     * Full redraw so the old tag and the new one both update; setSelPositionWithoutRefresh skips
     * this and waits for the next bind.
     */
    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }

    public void setSelPositionWithoutRefresh(int selPosition) {
        this.selPosition = selPosition;
    }
}
