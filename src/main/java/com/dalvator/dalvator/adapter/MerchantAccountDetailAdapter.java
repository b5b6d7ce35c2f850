/*
 * Binds each AccountDetailBean into an item_recharge_record row with four parts: a label from
 * source, the time, an amount signed by type, and a status from state. operateType chooses between
 * two wordings for source 1 and is set through setOperateType. Codes outside the listed ones fall
 * back to catch-all texts.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AccountDetailBean;

import java.util.List;

public class MerchantAccountDetailAdapter extends BaseQuickAdapter<AccountDetailBean, BaseViewHolder> {

    /**
     * Null until setOperateType is called; only "0" and "1" affect the source-1 label.
     */
    private String operateType;

    public MerchantAccountDetailAdapter(List<AccountDetailBean> data) {
        super(R.layout.item_recharge_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetailBean item) {

        /**
         * 账户来源 ：0 充值 1 收益账户转入 2 提现3 退款
         */
        if (item.source == 0) {
            helper.setText(R.id.tv_record_type, "充值");
        } else if (item.source == 1) {
            // For source 1 with any other operateType, the label is left as previously bound.
            if ("0".equals(operateType)) {
                helper.setText(R.id.tv_record_type, "收益账户转入");
            } else if ("1".equals(operateType)) {
                helper.setText(R.id.tv_record_type, "收益转入余额");
            }
        } else if (item.source == 2) {
            helper.setText(R.id.tv_record_type, "提现");
        } else if (item.source == 3) {
            helper.setText(R.id.tv_record_type, "退款");
        } else {
            helper.setText(R.id.tv_record_type, "其他");
        }

        helper.setText(R.id.tv_record_time, item.addTime);

        /**
         * 类型 ： 0 收入 1 支出 （其他值：其他）
         */
        if (item.type == 0) {
            // Example: amount 50 shows "+50" for income, "-50" for expense and "其他50" for any
            // other type.
            helper.setText(R.id.tv_record_amount, "+" + item.amount);
        } else if (item.type == 1) {
            helper.setText(R.id.tv_record_amount, "-" + item.amount);
        } else {
            helper.setText(R.id.tv_record_amount, "其他" + item.amount);
        }

        /**
         * 交易状态: 0交易中 1失败 2 成功
         */
        if (item.state == 0) {
            helper.setText(R.id.tv_record_status, "进行中");
        } else if (item.state == 1) {
            helper.setText(R.id.tv_record_status, "交易失败");
        } else if (item.state == 2) {
            helper.setText(R.id.tv_record_status, "交易成功");
        } else {
            helper.setText(R.id.tv_record_status, "其他交易");
        }
    }

    /**
     * Stores the mode without refreshing, so call it before the data is shown or rebind
     * afterwards.
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
