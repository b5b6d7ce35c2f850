/*
 * Binds each AdvertBean into an item_home_menu cell showing its picture through the framework
 * ImageLoader and its title.
 */
package com.dalvator.dalvator.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.zensavo.framework.image.ImageLoader;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<AdvertBean, BaseViewHolder> {

    public HomeMenuAdapter(List<AdvertBean> data) {
        super(R.layout.item_home_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvertBean item) {
        // Unlike the information adapters, no default image is passed here.
        ImageLoader.getInstance().displayImage(mContext, item.acPictureUrl, (ImageView) helper.getView(R.id.iv_menu_img));
        helper.setText(R.id.tv_menu_title, item.acTitle);
    }
}
