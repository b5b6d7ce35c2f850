/*
 * Shows the user's WeChat (type 0) and Alipay (type 1) accounts with their account number. The
 * screen picks a mode through setOperateType before binding. In mode "0" each row gets a delete
 * icon wired as a child click; in mode "1" each row gets a selection circle, ticked on the row
 * stored by selPosition.
 */
package com.dalvator.dalvator.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AccountBean;

import java.util.List;

//我的个人账户的适配器
public class MineAccountAdapter extends BaseQuickAdapter<AccountBean, BaseViewHolder> {

    private String operateType;
    /**
     * -1 matches no adapter position, so no row is ticked until selPosition is called.
     */
    private int selPosition = -1;

    public MineAccountAdapter(List<AccountBean> data) {
        super(R.layout.item_mine_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountBean item) {
        if (item.accountType == 0) {
            helper.setImageResource(R.id.iv_account_img, R.mipmap.wechat_square_img);
            helper.setText(R.id.tv_account_type, "微信");
        } else if (item.accountType == 1) {
            helper.setImageResource(R.id.iv_account_img, R.mipmap.alipay_square_img);
            helper.setText(R.id.tv_account_type, "支付宝");
        }
        helper.setText(R.id.tv_account_number, "账号 " + item.accountNo);
        // Any other operateType, including the initial null, leaves both icons as the layout or
        // the previous bind left them.
        if ("0".equals(operateType)) {
            helper.setGone(R.id.iv_account_delete, true);
            helper.setGone(R.id.iv_account_selected, false);
            helper.addOnClickListener(R.id.iv_account_delete);
        } else if ("1".equals(operateType)) {
            helper.setGone(R.id.iv_account_delete, false);
            helper.setGone(R.id.iv_account_selected, true);
            // The tick moves only through selPosition, which rebinds every row so the old tick
            // clears.
            helper.setImageResource(R.id.iv_account_selected, selPosition == helper.getAdapterPosition() ? R.mipmap.complete_img : R.drawable.sp_bd_gray_oval);
        }
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void selPosition(int position) {
        selPosition = position;
        notifyDataSetChanged();
    }
}
