/*
 * Loads adverts and a QR code string for OperateUI through two signed requests. Both return with a
 * short offline toast when disconnected, show the loading dialog, sign their fields with a fresh
 * nonce through ApiManager, and run on the io scheduler with results on the main thread. Code 200
 * responses go to mAdvertLiveData or mQrcodeLiveData; other codes and errors post a message to the
 * inherited error LiveData.
 */
package com.dalvator.dalvator.ui.select;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OperateViewModel extends BaseViewModel {

	/**
	 * Adverts for all requested locations arrive as one list; callers sort items out by their
	 * location field.
	 */
	public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();
	public MutableLiveData<BaseBean<String>> mQrcodeLiveData = new MutableLiveData<>();

	/**
	 * 广告
	 */
	public void advert(String locations) {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonce_str = ApiManager.generateNonceStr();
		Map<String, Object> map = ApiManager.newInstaceMap();
		// locations is signed and sent as the single string given, such as "14,15" from OperateUI,
		// not split into values.
		map.put("locations", locations);
		map.put("nonce_str", nonce_str);
		String sign = ApiManager.generateSignature(map);
		addSubscribe(AppRetrofit
				.getInstance()
				.create(ApiService.class, false)
				.advert(locations, nonce_str, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean<List<AdvertBean>>>() {
					@Override
					public void onCompleted() {
						showDialog.setValue(false);
					}

					@Override
					public void onError(Throwable e) {
						// onCompleted does not follow onError, so the dialog is closed here as
						// well.
						showDialog.setValue(false);
						error.postValue(e.getMessage());
					}

					@Override
					public void onNext(BaseBean<List<AdvertBean>> result) {
						if (result.code == 200) {
							mAdvertLiveData.postValue(result);
						} else {
							error.postValue(result.msg);
						}
					}
				}));
	}

	/**
	 * 获取数字二维码
	 */
	public void qrcode(String orderNo) {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonce_str = ApiManager.generateNonceStr();
		Map<String, Object> map = ApiManager.newInstaceMap();
		// orderNo is signed and sent as given, including null when OperateUI was started without
		// the extra.
		map.put("orderNo", orderNo);
		map.put("nonce_str", nonce_str);
		String sign = ApiManager.generateSignature(map);
		addSubscribe(AppRetrofit
				.getInstance()
				.create(ApiService.class, false)
				.writeCardQrcode(orderNo, nonce_str, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean<String>>() {
					@Override
					public void onCompleted() {
						showDialog.setValue(false);
					}

					@Override
					public void onError(Throwable e) {
						showDialog.setValue(false);
						error.postValue(e.getMessage());
					}

					@Override
					public void onNext(BaseBean<String> result) {
						if (result.code == 200) {
							// The payload is the string in result.data, posted even when null;
							// OperateUI ignores null data.
							mQrcodeLiveData.postValue(result);
						} else {
							error.postValue(result.msg);
						}
					}
				}));
	}

}
