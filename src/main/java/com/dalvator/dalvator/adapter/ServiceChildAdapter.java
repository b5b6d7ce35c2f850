/*
 * Binds one grid cell per child service: the framework ImageLoader loads the logo from
 * serverLogoUrl into the icon view, and serverName fills the title. Click handling is not set
 * here; ServiceAdapter attaches it when it creates each instance.
 */
package com.dalvator.dalvator.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ServiceChildBean;
import com.zensavo.framework.image.ImageLoader;

import java.util.List;

public class ServiceChildAdapter extends BaseQuickAdapter<ServiceChildBean, BaseViewHolder> {
    public ServiceChildAdapter(List<ServiceChildBean> data) {
        super(R.layout.item_service_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceChildBean item) {
        ImageLoader.getInstance().displayImage(mContext, item.serverLogoUrl, (ImageView) helper.getView(R.id.iv_service_img));
        helper.setText(R.id.tv_service_title, item.serverName);
    }
}
