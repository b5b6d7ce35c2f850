/*
 * Displays recommended packages with a title, a description and sale text. Here selection lives in
 * each item's isDefault flag rather than in an index. setSelPosition rewrites those flags so that
 * only the item at the given position is true, then redraws. The selected card turns red-gradient
 * with white text. A separate explanation label shows only when isRecommend is 1.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ProductRecommendBean;

import java.util.List;

public class SelectTaocanRecommendAdapter extends BaseQuickAdapter<ProductRecommendBean, BaseViewHolder> {
    public SelectTaocanRecommendAdapter(List<ProductRecommendBean> data) {
        super(R.layout.item_select_taocan_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductRecommendBean item) {
        helper.setText(R.id.tv_taocan_recommend_title, item.title);
        helper.setText(R.id.tv_taocan_recommend_content, item.description);
        helper.setText(R.id.tv_taocan_recommend_price, item.saleDesc);
        // isRecommend is an int flag: 1 shows the explanation view and any other value hides it.
        helper.setGone(R.id.tv_taocan_recommend_explain, item.isRecommend == 1 ? true : false);
        // Background and the four text colours below all key off the same isDefault flag, so a
        // card is either fully highlighted or fully plain.
        helper.setBackgroundRes(R.id.ll_taocan_recommend, item.isDefault ? R.drawable.sp_bg_red_gradient_cor5 : R.drawable.sp_bg_gray_cor5);
        helper.setTextColor(R.id.tv_taocan_recommend_title, item.isDefault ? Color.WHITE : Color.parseColor("#999999"));
        helper.setTextColor(R.id.tv_taocan_recommend_content, item.isDefault ? Color.WHITE : Color.BLACK);
        helper.setTextColor(R.id.tv_taocan_recommend_price, item.isDefault ? Color.WHITE : Color.parseColor("#C31B23"));
        helper.setTextColor(R.id.tv_taocan_recommend_des, item.isDefault ? Color.WHITE : Color.parseColor("#999999"));
    }

    public void setSelPosition(int position) {
        // Null or empty data skips the loop but still notifies. For three items and position 2 the
        // flags become false, false, true. An out-of-range position clears every flag.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isDefault = (position == i) ? true : false;
            }
        }
        notifyDataSetChanged();
    }
}
