/*
 * Shows CityBean items as tags with the city name and marks one chosen position with white text, a
 * red background and the app's bold typeface. Other rows are black on gray with the normal
 * typeface, and both typefaces are fetched from the MyApplication singleton on every bind.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CityBean;

import java.util.List;

public class TagLocationAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no city is highlighted until setSelPosition is called.
     */
    private int selPosition = -1;

    public TagLocationAdapter(List<CityBean> data) {
        super(R.layout.item_tag,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.tv_tag_content,item.city);
        helper.setTextColor(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?Color.WHITE:Color.BLACK);
        helper.setBackgroundRes(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?R.drawable.sp_bg_red_gradient_cor5:R.drawable.sp_bg_gray_cor5);
        helper.setTypeface(R.id.tv_tag_content,selPosition==helper.getAdapterPosition()?MyApplication.getInstance().getBoldTypeFace():MyApplication.getInstance().getNormalTypeFace());
   }

    public void setSelPosition(int position){
        selPosition = position;
        notifyDataSetChanged();
    }

}
