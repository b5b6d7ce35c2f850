/*
 * Shows a screen for picking a date range, with start and end date fields that both start as
 * today. Tapping a field records which one in operateType and opens a single wheel picker shared
 * by both fields. The picker's confirm callback uses operateType to decide which field and string
 * to update. The complete button joins both dates with "至" into a "selectDate" extra, sets it as
 * the result and closes the screen.
 */
package com.dalvator.dalvator.ui.datefilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityDateFilterBinding;
import com.zensavo.framework.base.BaseNoModelUI;
import com.zensavo.framework.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class DateFilterUI extends BaseNoModelUI<ActivityDateFilterBinding> {

    /**
     * Formatted start and end dates returned on completion; initData sets both to today, and only
     * the picker callback changes them afterwards.
     */
    private String selectStartDate;
    private String selectEndDate;
    /**
     * Built once in initView and reused for both fields, so its wheel position carries over from
     * one field to the other.
     */
    private TimePickerView timePickerView;
    private int operateType;//0:开始日期;1:结束日期

    public static void start(Context mContext) {
        // Only an Activity can get the picked range back (request code 100, as in the other
        // callers) and override the transition; a plain Context opens the screen with the
        // default animation.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(new Intent(mContext, DateFilterUI.class), 100);
            ((Activity) mContext).overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
        } else {
            mContext.startActivity(new Intent(mContext, DateFilterUI.class));
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_date_filter;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "时间筛选");
        initClick();
        initTimePickerView();
    }

    @Override
    protected void initData() {
        // Defaulting both ends to today means pressing complete without picking anything still
        // returns a full range of today to today.
        selectStartDate=TimeUtil.getFormatDate(new Date());
        dataBinding.tvDateFilterStartData.setText(selectStartDate);
        selectEndDate=TimeUtil.getFormatDate(new Date());
        dataBinding.tvDateFilterEndData.setText(selectEndDate);
    }

    private void initClick() {
        dataBinding.tvDateFilterStartData.setOnClickListener(view -> {
            // The picker callback reads operateType when the user confirms, so it must be set
            // before show(); the null check skips taps that arrive before the picker is built.
            operateType=0;
            if(timePickerView!=null)
                timePickerView.show();
        });
        dataBinding.tvDateFilterEndData.setOnClickListener(view -> {
            operateType=1;
            if(timePickerView!=null)
                timePickerView.show();
        });
        dataBinding.tvDateFilterComplete.setOnClickListener(view -> {
            Intent intent=new Intent();
            // With a start of S and an end of E, the extra is the single string "S至E", so the
            // caller has to split it on "至" to recover the two dates.
            intent.putExtra("selectDate",selectStartDate+"至"+selectEndDate);
            // The extra is set with result code 0, so the caller started through start() must read
            // "selectDate" from the data intent.
            setResult(0,intent);
            finish();
        });
    }

    private void initTimePickerView(){
        Calendar startDate = Calendar.getInstance();
        // Month 0 is January; the time of day stays at the current time, but the picker only shows
        // year, month and day, so only the date part matters.
        startDate.set(2020, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is the current moment, so no future date can be picked.
        endDate.setTimeInMillis(System.currentTimeMillis());
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        // Selecting a date rewrites only the field named by operateType.
        timePickerView = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            if(operateType==0){
                selectStartDate=TimeUtil.getFormatDate(date);
                dataBinding.tvDateFilterStartData.setText(selectStartDate);
            }else if(operateType==1){
                selectEndDate=TimeUtil.getFormatDate(date);
                dataBinding.tvDateFilterEndData.setText(selectEndDate);
            }
        })
            .setCancelText("取消")
            .setSubmitText("完成")
            .setTitleText("请选择")
            .setTitleSize(16)//设置标题文字大小
            .setSubCalSize(14)//设置自定义布局控件字体大小
            .setTitleColor(0xFF333333)//标题文字颜色
            .setSubmitColor(0xFF6B94F0)//确定按钮文字颜色
            .setCancelColor(0xFF999999)//取消按钮文字颜色
            .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
            .setBgColor(0xFFFFFFFF)//滚轮背景颜色
            .setContentTextSize(17)//滚轮文字大小
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setType(new boolean[]{true, true, true, false, false, false})//显示类型. [true, true, true, false, false, false]
            .setLabel("年", "月", "日", "时", "分", "秒")//设置选中项的label
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false)//是否显示为对话框样式
            .build();
    }
}
