/*
 * Backs the certificate screens with five signed network calls, each publishing its successful
 * response on its own LiveData field. Every call follows one path: return with a short offline
 * toast when there is no connection, show the loading dialog, put a fresh nonce and the call's
 * fields into a map, and sign that map through ApiManager. It then runs the Retrofit request on
 * the io scheduler and handles results on the main thread. Code 200 goes to the matching LiveData,
 * while other codes or thrown errors go to the inherited error LiveData.
 */
package com.dalvator.dalvator.ui.select;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.DataBean;
import com.dalvator.dalvator.bean.VersionInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CertificateInfoViewModel extends BaseViewModel {

	/**
	 * Each field receives only successful responses of its own call; failures go to the inherited
	 * error LiveData instead.
	 */
	public MutableLiveData<BaseBean<ArticleBean>> mAgreementLiveData = new MutableLiveData<>();
	public MutableLiveData<BaseBean<String>> mVerifyIdcardLiveData = new MutableLiveData<>();
	public MutableLiveData<BaseBean<DataBean>> mCheckLiveData = new MutableLiveData<>();
	public MutableLiveData<BaseBean<DataBean>> mCheckResultLiveData = new MutableLiveData<>();
	public MutableLiveData<BaseBean<VersionInfoBean>> mVersionInfoLiveData = new MutableLiveData<>();

	public void agreement() {
		// The offline check comes before the dialog is shown, so an offline call returns with no
		// dialog to hide and no subscription.
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonce_str = ApiManager.generateNonceStr();
		Map<String, Object> map = ApiManager.newInstaceMap();
		map.put("nonce_str", nonce_str);
		// The signature covers only the map contents, here just the nonce, and is sent next to it
		// as the sign parameter.
		String sign = ApiManager.generateSignature(map);

		// Callbacks below, including the showDialog.setValue calls, run on the main thread because
		// of observeOn, and the subscription is handed to the base class through addSubscribe.
		addSubscribe(AppRetrofit
				.getInstance()
				.create(ApiService.class, false)
				.writeCardAgreement(nonce_str, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean<ArticleBean>>() {
					@Override
					public void onCompleted() {
						showDialog.setValue(false);
					}

					@Override
					public void onError(Throwable e) {
						// The dialog is closed here too because onCompleted is not called after
						// onError; the exception message is what reaches error.
						showDialog.setValue(false);
						error.postValue(e.getMessage());
					}

					@Override
					public void onNext(BaseBean<ArticleBean> result) {
						// A non-200 code posts its msg to error; onCompleted still follows and
						// closes the dialog.
						if (result.code == 200) {
							mAgreementLiveData.postValue(result);
						} else {
							error.postValue(result.msg);
						}
					}
				}));
	}

	public void verifyIdcard(String cardId, String name, String validPeriod) {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonce_str = ApiManager.generateNonceStr();
		Map<String, Object> map = ApiManager.newInstaceMap();
		map.put("cardId", cardId);
		map.put("name", name);
		map.put("validPeriod", validPeriod);
		map.put("nonce_str", nonce_str);
		// The signature is computed before sign is added, so it covers cardId, name, validPeriod
		// and nonce_str only.
		String sign = ApiManager.generateSignature(map);
		map.put("sign", sign);

		// Unlike the other calls, this one sends the whole signed map, sign included, as a JSON
		// request body rather than as separate parameters.
		String sign1 = JSONObject.toJSONString(map);

		addSubscribe(AppRetrofit
				.getInstance()
				.create(ApiService.class, false)
				.verifyIdcard(ApiManager.convertToRequestBody(sign1))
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
							mVerifyIdcardLiveData.postValue(result);
						} else {
							error.postValue(result.msg);
						}
					}
				}));
	}

	public void check(String userId, String workNo) {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonce_str = ApiManager.generateNonceStr();
		Map<String, Object> map = ApiManager.newInstaceMap();
		map.put("userId", userId);
		map.put("workNo", workNo);
		map.put("nonce_str", nonce_str);
		String sign = ApiManager.generateSignature(map);
		addSubscribe(AppRetrofit
				.getInstance()
				.create(ApiService.class, false)
				.check(userId, workNo, nonce_str, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean<DataBean>>() {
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
					public void onNext(BaseBean<DataBean> result) {
						// Two levels of status: the outer code must be 200 and the inner data.code
						// must be 0 before mCheckLiveData is posted, and an inner failure posts
						// data.msg. With code 200 and null data nothing is posted anywhere and
						// only the dialog closes.
						if (result.code == 200) {
							if (result.data != null) {
								if (result.data.code == 0) {
									mCheckLiveData.postValue(result);
								} else {
									error.postValue(result.data.msg);
								}
							}
						} else {
							error.postValue(result.msg);
						}
					}
				}));
	}

	public void checkResult(String bizNo) {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonce_str = ApiManager.generateNonceStr();
		Map<String, Object> map = ApiManager.newInstaceMap();
		map.put("bizNo", bizNo);
		map.put("nonce_str", nonce_str);
		String sign = ApiManager.generateSignature(map);
		addSubscribe(AppRetrofit
				.getInstance()
				.create(ApiService.class, false)
				.checkResult(bizNo, nonce_str, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean<DataBean>>() {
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
					public void onNext(BaseBean<DataBean> result) {
						// The inner data.code is not checked here; any 200 response with data is
						// posted, and CheckResultUI decides success from data.code.
						if (result.code == 200) {
							if (result.data != null) {
								mCheckResultLiveData.postValue(result);
							}
						} else {
							error.postValue(result.msg);
						}
					}
				}));
	}

	public void versionInfo() {
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonce_str = ApiManager.generateNonceStr();
		Map<String, Object> map = ApiManager.newInstaceMap();
		map.put("nonce_str", nonce_str);
		String sign = ApiManager.generateSignature(map);
		addSubscribe(AppRetrofit
				.getInstance()
				.create(ApiService.class, false)
				.versionInfo(nonce_str, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean<VersionInfoBean>>() {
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
					public void onNext(BaseBean<VersionInfoBean> result) {
						if (result.code == 200) {
							mVersionInfoLiveData.postValue(result);
						} else {
							error.postValue(result.msg);
						}
					}
				}));
	}

}
