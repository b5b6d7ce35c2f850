/*
 * Offers the next actions for an order: two advert slots, a QR code request, a nearby location
 * search and a return to the merchant tab. The order number comes in through start and is kept for
 * the QR request. initData asks OperateViewModel for adverts at locations 14 and 15; the observers
 * fill the image views, keep the beans for clicks, and move on to QrcodeUI once a code arrives.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.databinding.ActivitySelectOperateBinding;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.utils.ActivityUtil;

public class OperateUI extends BaseUI<OperateViewModel, ActivitySelectOperateBinding> {

	private String orderNo;
	/**
	 * Both stay null until the advert response supplies locations 14 and 15; a click before then
	 * passes null to AdvertUtils.advertDetail.
	 */
	private AdvertBean advertBean1;
	private AdvertBean advertBean2;

	public static void start(Context context, String orderNo) {
		Intent intent = new Intent(context, OperateUI.class).putExtra("ORDERNO", orderNo);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
		}
	}

	@Override
	protected OperateViewModel initViewModel() {
		return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(OperateViewModel.class);
	}

	@Override
	protected void showError(Object error) {
		// The cast holds for OperateViewModel, which posts exception messages and response msg
		// values to error.
		String message = (String) error;
		ToastUtils.showShort(message);
	}

	@Override
	protected void initView() {
		initToolBar(dataBinding.toolbar, true, "");
		initClick();
		addObserver();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			orderNo = intent.getStringExtra("ORDERNO");
		}
		// The requested locations must match the strings the observer compares, 14 and 15; a
		// location missing from the response leaves its image and bean unset.
		viewModel.advert("14,15");
	}

	private void initClick() {
		dataBinding.ivCreateAdvert1.setOnClickListener(v -> AdvertUtils.advertDetail(this, advertBean1));
		dataBinding.ivCreateAdvert2.setOnClickListener(v -> AdvertUtils.advertDetail(this, advertBean2));
		dataBinding.tvCreateQrcode.setOnClickListener(v -> viewModel.qrcode(orderNo));
		dataBinding.tvCreateNearby.setOnClickListener(v -> LocationUI.start(this, "1"));
		// finishOtherActivity is called for TabUI and TAB_MERCHANT with true is posted on RxBus
		// before this activity finishes.
		dataBinding.llCreatePartner.setOnClickListener(v -> {
			ActivityUtil.getInstance().finishOtherActivity(TabUI.class);
			RxBus.getInstance().post("TAB_MERCHANT", true);
			finish();
		});

	}

	private void addObserver() {
		viewModel.mAdvertLiveData.observe(this, result -> {
			if (result.data != null && result.data.size() > 0) {
				for (int i = 0; i < result.data.size(); i++) {
					// Items are matched by location string; if two share a location, the later one
					// sets both the image and the click target.
					if ("14".equals(result.data.get(i).location)) {
						RequestOptions options = new RequestOptions()
								.placeholder(R.mipmap.qrcode_bg)
								.error(R.mipmap.qrcode_bg)
								.dontAnimate();
						Glide.with(this)
								.setDefaultRequestOptions(options)
								.load(result.data.get(i).acPictureUrl)
								.into(dataBinding.ivCreateAdvert1);
						advertBean1 = result.data.get(i);
					}
					if ("15".equals(result.data.get(i).location)) {
						RequestOptions options = new RequestOptions()
								.placeholder(R.mipmap.qrcode_bg)
								.error(R.mipmap.qrcode_bg)
								.dontAnimate();
						Glide.with(this)
								.setDefaultRequestOptions(options)
								.load(result.data.get(i).acPictureUrl)
								.into(dataBinding.ivCreateAdvert2);
						advertBean2 = result.data.get(i);
					}
				}
			}
		});
		viewModel.mQrcodeLiveData.observe(this, result -> {
			// Null data is ignored and the screen stays; otherwise QrcodeUI receives the string
			// and this screen closes.
			if (result.data != null) {
				QrcodeUI.start(this, result.data);
				finish();
			}
		});
	}


	@Override
	protected int onCreate() {
		return R.layout.activity_select_operate;
	}

	@Override
	protected int toolbar() {
		return R.id.toolbar;
	}
}
