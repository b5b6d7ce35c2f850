/*
 * Shows the recharge history: the number formatted by NumberUtils.setNumber, time, amount, a
 * status label and the recharge type. Status comes from the orderState strings "0" to "4"
 * (cancelled, recharging, succeeded, refunded, refund failed). The type comes from recType 0
 * (data) or 1 (call credit). Any other code sets no text.
 */
package com.dalvator.dalvator.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.RechargeRecordBean;
import com.dalvator.dalvator.utils.NumberUtils;

import java.util.List;

//充值记录的适配器
public class RechargeRecordAdapter extends BaseQuickAdapter<RechargeRecordBean, BaseViewHolder> {


    public RechargeRecordAdapter(List<RechargeRecordBean> data) {
        super(R.layout.item_recharge_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRecordBean item) {
        helper.setText(R.id.tv_record_mobile_number, NumberUtils.setNumber(item.userId));
        helper.setText(R.id.tv_record_time, item.addTime);
        helper.setText(R.id.tv_record_amount, item.recAmount);
        // TextUtils.equals accepts null, so a missing orderState matches no branch instead of
        // throwing.
        if(TextUtils.equals(item.orderState,"0")){
                helper.setText(R.id.tv_record_status,"已取消");
        }else if(TextUtils.equals(item.orderState,"1")){
                helper.setText(R.id.tv_record_status,"充值中");
        }else if(TextUtils.equals(item.orderState,"2")){
                helper.setText(R.id.tv_record_status,"充值成功");
        }else if(TextUtils.equals(item.orderState,"3")){
                helper.setText(R.id.tv_record_status,"已退款");
        }else if(TextUtils.equals(item.orderState,"4")){
                helper.setText(R.id.tv_record_status,"退款失败");
        }
        if (item.recType == 0) {
            helper.setText(R.id.tv_record_type, "流量充值");
        } else if (item.recType == 1) {
            helper.setText(R.id.tv_record_type, "话费充值");
        }
    }
}
