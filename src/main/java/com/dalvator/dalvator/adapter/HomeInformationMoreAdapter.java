/*
 * Binds each AdvertBean into an item_home_information_more row with picture, title and summary.
 * Unlike HomeInformationAdapter, it loads the picture through the framework ImageLoader instead of
 * Glide directly.
 */
package com.dalvator.dalvator.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.zensavo.framework.image.ImageLoader;

import java.util.List;

public class HomeInformationMoreAdapter extends BaseQuickAdapter<AdvertBean, BaseViewHolder> {

    public HomeInformationMoreAdapter(List<AdvertBean> data) {
        super(R.layout.item_home_information_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvertBean item) {
        // default_img is passed as the loader's extra image argument for this row.
        ImageLoader.getInstance().displayImage(mContext, item.acPictureUrl, (ImageView) helper.getView(R.id.iv_information_img), R.mipmap.default_img);
        helper.setText(R.id.tv_information_title, item.acTitle);
        helper.setText(R.id.tv_information_intro, item.acSummary);
    }
}
