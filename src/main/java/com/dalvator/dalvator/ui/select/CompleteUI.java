/*
 * Shows the final step of the card-opening flow by reusing the write-card layout in its completed
 * state. The WriteCardBean passed through start supplies the number shown, and the single action
 * opens OrderUI.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.WriteCardBean;
import com.dalvator.dalvator.databinding.ActivitySelectWriteCardBinding;
import com.dalvator.dalvator.ui.merchant_b.order.OrderUI;
import com.dalvator.dalvator.utils.NumberUtils;
import com.zensavo.framework.base.BaseNoModelUI;

public class CompleteUI extends BaseNoModelUI<ActivitySelectWriteCardBinding> {

	private WriteCardBean writeCardBean;

	/**
	 * The bean travels as a Serializable extra under writeCardBean, the key initData reads back;
	 * the transition override needs an Activity, so it is skipped for other contexts.
	 */
	public static void start(Context context, WriteCardBean writeCardBean) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("writeCardBean", writeCardBean);
		Intent intent = new Intent(context, CompleteUI.class).putExtras(bundle);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
		}
	}

	@Override
	protected void initView() {
		initToolBar(dataBinding.toolbar, true, "开卡受理");
		initClick();
		// 设置界面
		dataBinding.ivWriteCard.setImageResource(R.mipmap.complete_img);
		dataBinding.tvWriteCard.setTextColor(Color.BLACK);
		dataBinding.tvWriteCard.setTypeface(MyApplication.getInstance().getNormalTypeFace());
		dataBinding.ivComplete.setImageResource(R.mipmap.selected_img);
		dataBinding.tvComplete.setTextColor(Color.parseColor("#C31B23"));
		dataBinding.tvComplete.setTypeface(MyApplication.getInstance().getBoldTypeFace());
		dataBinding.llOrderInfo.setVisibility(View.GONE);
		dataBinding.llWriteCard.setVisibility(View.GONE);
		dataBinding.llComplete.setVisibility(View.VISIBLE);
		dataBinding.tvWriteCardSubmit.setVisibility(View.GONE);
		dataBinding.tvCompleteOrder.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			writeCardBean = (WriteCardBean) intent.getSerializableExtra("writeCardBean");
		}
		// writeCardBean must have been supplied through start; its number is formatted by
		// setNumber and then styled by setNumberColor.
		String number = NumberUtils.setNumber(writeCardBean.number);
		dataBinding.tvSelectNumber.setText(NumberUtils.setNumberColor(number));
	}

	private void initClick() {
		// Finishing after opening OrderUI keeps this completed screen out of the back stack.
		dataBinding.tvCompleteOrder.setOnClickListener(v -> {
			OrderUI.start(this);
			finish();
		});
	}

	@Override
	protected int onCreate() {
		return R.layout.activity_select_write_card;
	}

	@Override
	protected int toolbar() {
		return R.id.toolbar;
	}
}
