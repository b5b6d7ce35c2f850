/*
 * Binds each CardSegmentCostBean into an item_tag_scroll row as one tag and highlights a single
 * row by its position. operateType picks which bean field becomes the tag text. selPosition
 * decides which row is white on a red gradient, while the other rows are black on gray.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CardSegmentCostBean;

import java.util.List;

public class TagCardAdapter extends BaseQuickAdapter<CardSegmentCostBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected before any call to setSelPosition.
     */
    private int selPosition = 0;
    private String operateType;

    public TagCardAdapter(List<CardSegmentCostBean> data) {
        super(R.layout.item_tag_scroll,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardSegmentCostBean item) {
        // Only "0" and "1" set the text: "0" shows segment and "1" shows preStore.
        if("0".equals(operateType)){
            helper.setText(R.id.tv_tag_content,item.segment);
        }else if("1".equals(operateType)){
            helper.setText(R.id.tv_tag_content,item.preStore);
        }

        // Compared with the holder's current adapter position, so only the row now sitting at
        // selPosition is highlighted.
        helper.setTextColor(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?Color.WHITE:Color.BLACK);
        helper.setBackgroundRes(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?R.drawable.sp_bg_red_gradient_cor5:R.drawable.sp_bg_gray_cor5);
   }

    public void setSelPosition(int position){
        selPosition = position;
        // Rebinds every row so the old highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    public void setSelPositionWithoutRefresh(int position){
        // Rows already on screen keep their old colours until something rebinds them.
        selPosition = position;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
