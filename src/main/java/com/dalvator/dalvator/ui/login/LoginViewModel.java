/*
 * Runs the login screen's network calls and exposes their results through four LiveData fields.
 * Each request builds a parameter map with a fresh nonce_str and signs it with
 * ApiManager.generateSignature. The Retrofit call then runs on the io scheduler, with callbacks on
 * the Android main thread. verifyCode and login count a response as success only when code is 200
 * and data.stateCode is 0; otherwise they post the server message to error. agreement and
 * privacyPolicy only require code 200. login, agreement and privacyPolicy show a progress dialog
 * before the request and hide it on completion or error.
 */
package com.dalvator.dalvator.ui.login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.bean.VerifyCodeBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginViewModel extends BaseViewModel {

	/**
	 * 验证码页面livedata
	 */
	public MutableLiveData<BaseBean<VerifyCodeBean>> mVerifyCodeLiveData = new MutableLiveData<>();
	/**
	 * 登录livedata
	 */
	public MutableLiveData<BaseBean<UserInfoBean>> mLoginLiveData = new MutableLiveData<>();
	/**
	 * 协议livedata
	 */
	public MutableLiveData<BaseBean<ArticleBean>> mAgreementLiveData = new MutableLiveData<>();
	/**
	 * 隐私政策livedata
	 */
	public MutableLiveData<BaseBean<ArticleBean>> mPrivacyPolicyLiveData = new MutableLiveData<>();

	/**
	 * 获取验证码
	 */
	public void verifyCode(String phone) {
		// A new nonce is generated on every call and included in the parameters that get signed.
		String nonceStr = ApiManager.generateNonceStr();
		Map<String, Object> params = ApiManager.newInstaceMap();
		params.put("phone", phone);
		params.put("nonce_str", nonceStr);
		// The signature covers only phone and nonce_str; the three values are passed to
		// ApiService.verifyCode as separate arguments rather than in a body.
		String signModel = ApiManager.generateSignature(params);
		Observable<BaseBean<VerifyCodeBean>> observable = AppRetrofit.getInstance().create(ApiService.class, false)
				.verifyCode(phone, nonceStr, signModel);
		// Network work runs on the io scheduler and the callbacks run on the main thread; the
		// subscription is handed to addSubscribe.
		addSubscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean<VerifyCodeBean>>() {
			@Override
			public void onError(Throwable throwable) {
				// The throwable's message is posted as is, and it may be null for exceptions
				// created without one.
				error.postValue(throwable.getMessage());
			}

			@Override
			public void onNext(BaseBean<VerifyCodeBean> verifyCodeBeanBaseBean) {
				if (verifyCodeBeanBaseBean.code == 200) {
					// A code-200 response with null data posts nothing, so neither this LiveData
					// nor error receives a value.
					if (verifyCodeBeanBaseBean.data != null) {
						if (verifyCodeBeanBaseBean.data.stateCode == 0) {
							mVerifyCodeLiveData.postValue(verifyCodeBeanBaseBean);
						} else {
							error.postValue(verifyCodeBeanBaseBean.data.stateMsg);
						}
					}
				} else {
					error.postValue(verifyCodeBeanBaseBean.msg);
				}
			}

			// No dialog is shown for this request, so there is nothing to hide on completion.
			@Override
			public void onCompleted() {

			}
		}));
	}

	/**
	 * 登录
	 *
	 * @param phone      手机号
	 * @param verifyCode 验证码
	 */
	public void login(String phone, String verifyCode) {
		// Repeats the screen's phone checks and adds the empty-code and network checks; each
		// returns with a toast before any dialog is shown.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort("请输入手机号");
			return;
		}
		if (!RegexUtils.isMobileSimple(phone)) {
			ToastUtils.showShort("输入的手机号码不规范");
			return;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtils.showShort("请输入验证码");
			return;
		}
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		// setValue rather than postValue, because login is called from a click handler on the main
		// thread.
		showDialog.setValue(true, "登录中...");
		String nonceStr = ApiManager.generateNonceStr();
		Map<String, Object> params = ApiManager.newInstaceMap();
		params.put("phone", phone);
		params.put("verifyCode", verifyCode);
		params.put("nonce_str", nonceStr);
		// The signature is computed before sign is added, so it covers phone, verifyCode and
		// nonce_str, and it then travels inside the same JSON body.
		String sign = ApiManager.generateSignature(params);
		params.put("sign", sign);
		// The whole map, sign included, is serialised with fastjson and sent as one request body.
		String json = JSONObject.toJSONString(params);
		Observable<BaseBean<UserInfoBean>> observable = AppRetrofit.getInstance().create(ApiService.class, false)
				.login(ApiManager.convertToRequestBody(json));
		addSubscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean<UserInfoBean>>() {
			@Override
			public void onCompleted() {
				// An Observable ends with either onCompleted or onError, so the dialog is hidden
				// on both paths.
				showDialog.setValue(false);
			}

			@Override
			public void onError(Throwable throwable) {
				showDialog.setValue(false);
				error.postValue(throwable.getMessage());
			}

			@Override
			public void onNext(BaseBean<UserInfoBean> userInfoBeanBaseBean) {
				if (userInfoBeanBaseBean.code == 200) {
					// As in verifyCode, null data with code 200 posts nothing, although
					// onCompleted still hides the dialog.
					if (userInfoBeanBaseBean.data != null) {
						if (userInfoBeanBaseBean.data.stateCode == 0) {
							mLoginLiveData.postValue(userInfoBeanBaseBean);
						} else {
							error.postValue(userInfoBeanBaseBean.data.stateMsg);
						}
					}
				} else {
					error.postValue(userInfoBeanBaseBean.msg);
				}
			}
		}));
	}

	/**
	 * 用户注册登录协议
	 */
	public void agreement() {
		// This method checks connectivity itself, because the screen calls it without any checks.
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonceStr = ApiManager.generateNonceStr();
		Map<String, Object> params = ApiManager.newInstaceMap();
		params.put("nonce_str", nonceStr);
		String sign = ApiManager.generateSignature(params);
		// The nonce and signature go to the service as separate arguments, as in verifyCode.
		Observable<BaseBean<ArticleBean>> observable = AppRetrofit.getInstance().create(ApiService.class, false)
				.loginAgreement(nonceStr, sign);
		addSubscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean<ArticleBean>>() {
			@Override
			public void onCompleted() {
				showDialog.setValue(false);
			}

			@Override
			public void onError(Throwable throwable) {
				showDialog.setValue(false);
				error.postValue(throwable.getMessage());
			}

			@Override
			public void onNext(BaseBean<ArticleBean> articleBeanBaseBean) {
				// Success is judged by code alone; data may still be null, and the screen's
				// observer checks for that.
				if (articleBeanBaseBean.code == 200) {
					mAgreementLiveData.postValue(articleBeanBaseBean);
				} else {
					error.postValue(articleBeanBaseBean.msg);
				}
			}
		}));
	}

	/**
	 * 用户注册登录隐私政策
	 */
	public void privacyPolicy() {
		// Same flow as agreement, differing only in the ApiService method called and the LiveData
		// that receives the result.
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort("哎呦,貌似断网了");
			return;
		}
		showDialog.setValue(true, "加载中...");
		String nonceStr = ApiManager.generateNonceStr();
		Map<String, Object> params = ApiManager.newInstaceMap();
		params.put("nonce_str", nonceStr);
		String sign = ApiManager.generateSignature(params);
		Observable<BaseBean<ArticleBean>> observable = AppRetrofit.getInstance().create(ApiService.class, false)
				.loginPrivacyPolicy(nonceStr, sign);
		addSubscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean<ArticleBean>>() {
			@Override
			public void onCompleted() {
				showDialog.setValue(false);
			}

			@Override
			public void onError(Throwable throwable) {
				showDialog.setValue(false);
				error.postValue(throwable.getMessage());
			}

			@Override
			public void onNext(BaseBean<ArticleBean> articleBeanBaseBean) {
				if (articleBeanBaseBean.code == 200) {
					mPrivacyPolicyLiveData.postValue(articleBeanBaseBean);
				} else {
					error.postValue(articleBeanBaseBean.msg);
				}
			}
		}));
	}
}
