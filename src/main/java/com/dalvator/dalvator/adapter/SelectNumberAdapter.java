/*
 * Binds phone-number cards whose look depends on one adapter-wide mode string: "0" is plain
 * display, "1" is multi-select highlighted by isSelected, and "2" is deletable with the highlight
 * taken from isSelectedAlternate. Each card shows operator and city, a price behind a fullwidth
 * yen sign, and the number formatted by NumberUtils.setNumber. Highlighted cards get the red
 * gradient background, white text and the plain formatted number. Other cards get a white
 * background, dark text and the setNumberColor form. setOperateType does not redraw, so the caller
 * has to notify the adapter after changing the mode.
 */
package com.dalvator.dalvator.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.utils.NumberUtils;
import com.dalvator.dalvator.weight.TTFTextView;

import java.util.List;

public class SelectNumberAdapter extends BaseQuickAdapter<NumberBean, BaseViewHolder> {
    /**
     * Mode string, "0" by default. A value other than "0", "1" or "2" matches no branch, so the
     * row keeps whatever colours and delete visibility its reused view last had.
     */
    private String operateType = "0";

    public SelectNumberAdapter(List<NumberBean> data) {
        super(R.layout.item_select_number, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberBean item) {
        helper.setText(R.id.tv_select_number_qcellcore, item.operator + " " + item.numberCity);
        helper.setText(R.id.tv_select_number_price, "\uffe5" + item.price);
        TTFTextView tvNumber = helper.getView(R.id.tv_select_number_number);
        // Formatted once and reused by every branch, either shown as is or passed through
        // setNumberColor.
        String number = NumberUtils.setNumber(item.number);
        if ("0".equals(operateType)) {//正常点击
            helper.setBackgroundColor(R.id.cl_select_number, Color.WHITE);
            helper.setTextColor(R.id.tv_select_number_number, Color.BLACK);
            helper.setTextColor(R.id.tv_select_number_qcellcore, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_select_number_price, Color.parseColor("#999999"));
            tvNumber.setText(NumberUtils.setNumberColor(number));
            helper.setGone(R.id.ll_select_number_delete, false);
        } else
            if ("1".equals(operateType)) {//多选
            if (item.isSelected) {
                helper.setBackgroundRes(R.id.cl_select_number, R.drawable.sp_bg_red_gradient_cor5);
                helper.setTextColor(R.id.tv_select_number_number, Color.WHITE);
                helper.setTextColor(R.id.tv_select_number_qcellcore, Color.WHITE);
                helper.setTextColor(R.id.tv_select_number_price, Color.WHITE);
                tvNumber.setText(number);
            } else {
                helper.setBackgroundColor(R.id.cl_select_number, Color.WHITE);
                helper.setTextColor(R.id.tv_select_number_number, Color.BLACK);
                helper.setTextColor(R.id.tv_select_number_qcellcore, Color.parseColor("#999999"));
                helper.setTextColor(R.id.tv_select_number_price, Color.parseColor("#999999"));
                tvNumber.setText(NumberUtils.setNumberColor(number));
            }
            // The delete area stays hidden for both selected and unselected cards in multi-select
            // mode.
            helper.setGone(R.id.ll_select_number_delete, false);
        } else if ("2".equals(operateType)) {//可删除，按备选状态显示
            helper.setGone(R.id.ll_select_number_delete, true);
            // Only in mode "2" are the card and its delete area registered for the adapter's
            // child-click listener, which lets the host tell a tap on the card from a tap on
            // delete.
            helper.addOnClickListener(R.id.cl_select_number);
            helper.addOnClickListener(R.id.ll_select_number_delete);
            if (item.isSelectedAlternate) {
                helper.setBackgroundRes(R.id.cl_select_number, R.drawable.sp_bg_red_gradient_cor5);
                helper.setTextColor(R.id.tv_select_number_number, Color.WHITE);
                helper.setTextColor(R.id.tv_select_number_qcellcore, Color.WHITE);
                helper.setTextColor(R.id.tv_select_number_price, Color.WHITE);
                tvNumber.setText(number);
            } else {
                helper.setBackgroundColor(R.id.cl_select_number, Color.WHITE);
                helper.setTextColor(R.id.tv_select_number_number, Color.BLACK);
                helper.setTextColor(R.id.tv_select_number_qcellcore, Color.parseColor("#999999"));
                helper.setTextColor(R.id.tv_select_number_price, Color.parseColor("#999999"));
                tvNumber.setText(NumberUtils.setNumberColor(number));
            }
        }
    }

    /**
     * Stores the mode only; visible rows keep their old style until the adapter is notified.
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
