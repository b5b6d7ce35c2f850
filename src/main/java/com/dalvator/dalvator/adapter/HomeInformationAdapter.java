/*
 * Binds each AdvertBean into an item_home_information row: its picture is loaded with Glide,
 * followed by the title and summary texts. default_img is shown while the picture loads and when
 * loading fails.
 */
package com.dalvator.dalvator.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;

import java.util.List;

public class HomeInformationAdapter extends BaseQuickAdapter<AdvertBean, BaseViewHolder> {

    public HomeInformationAdapter(List<AdvertBean> data) {
        super(R.layout.item_home_information, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvertBean item) {
        // One options object supplies the same default image as both placeholder and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img);

        // setDefaultRequestOptions applies to the RequestManager returned by Glide.with(mContext),
        // and this load then picks up those options.
        Glide.with(mContext)
                .setDefaultRequestOptions(options)
                .load(item.acPictureUrl)
                .into((ImageView) helper.getView(R.id.iv_information_img));

        helper.setText(R.id.tv_information_title, item.acTitle);
        helper.setText(R.id.tv_information_intro, item.acSummary);
    }
}
