/*
 * Lists device names to choose from, each string shown as it is in a single text row.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;

import java.util.List;

//选择设备adapter
public class SelectDeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectDeviceAdapter(List<String> data) {
        super(R.layout.item_select_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_device_name,item);
    }
}
