/*
 * Lists ProblemTypeBean items as tags showing typeName and styles one position as selected, with
 * white bold text on a red gradient. The rest are black on gray in the normal face, and the choice
 * is kept as a position, not on the beans.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ProblemTypeBean;

import java.util.List;

public class TagProblemAdapter extends BaseQuickAdapter<ProblemTypeBean, BaseViewHolder> {

    /**
     * No row is selected at first, since -1 is never an adapter position.
     */
    private int selPosition = -1;

    public TagProblemAdapter(List<ProblemTypeBean> data) {
        super(R.layout.item_tag,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemTypeBean item) {
        helper.setText(R.id.tv_tag_content,item.typeName);
        helper.setTextColor(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?Color.WHITE:Color.BLACK);
        helper.setBackgroundRes(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?R.drawable.sp_bg_red_gradient_cor5:R.drawable.sp_bg_gray_cor5);
        helper.setTypeface(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?MyApplication.getInstance().getBoldTypeFace():MyApplication.getInstance().getNormalTypeFace());
   }

    public void setSelPosition(int position){
        selPosition = position;
        // A full refresh is used so the previously selected row is redrawn unselected.
        notifyDataSetChanged();
    }

}
