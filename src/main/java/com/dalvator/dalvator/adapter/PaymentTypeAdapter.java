/*
 * Lists payment methods with an icon, a name and a selection circle that is ticked on the chosen
 * row. Only the row named exactly "余额" (balance) also shows the available balance passed to
 * setBalance. Both setters rebind every row, so a new balance or selection shows at once.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ItemBean;

import java.util.List;

public class PaymentTypeAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    /**
     * Starting at 0 ticks the first row before the user picks anything.
     */
    private int selPosition = 0;
    private String balance;

    public PaymentTypeAdapter(List<ItemBean> data) {
        super(R.layout.item_payment_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setImageResource(R.id.iv_payment_type_img, item.imageResId);
        helper.setText(R.id.tv_payment_type_name, item.name);
        if ("余额".equals(item.name)) {
            // setVisible(false) makes the view invisible but keeps its space, unlike setGone, so
            // all rows keep the same height.
            helper.setVisible(R.id.tv_payment_type_balance, true);
            helper.setText(R.id.tv_payment_type_balance, "可用余额：" + balance + "元");
        } else {
            helper.setVisible(R.id.tv_payment_type_balance, false);
        }
        helper.setImageResource(R.id.iv_payment_type_sel,
                selPosition == helper.getAdapterPosition()
                        ? R.mipmap.complete_img
                        : R.drawable.sp_bd_gray_oval);
    }

    public void setBalance(String balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    public void selPosition(int position) {
        selPosition = position;
        notifyDataSetChanged();
    }
}
