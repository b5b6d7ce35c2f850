/*
 * Sends one code-exchange request with the app id, the app secret, the caller's code and the fixed
 * grant type "authorization_code". The work runs on the IO scheduler and the result is delivered
 * on the main thread. The subscription is handed to the base class's addSubscribe. Nothing is
 * stored in this view model between calls, so each call is independent.
 */
package com.dalvator.dalvator.ui.mine_b.share;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.WechatOauthBean;
import com.dalvator.dalvator.constant.Constants;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeChat's code-for-token exchange after an auth (WXEntryActivity); the reply, success or errcode,
 * goes to the caller's callback, a failed request to error.
 */
public class ShareViewModel extends BaseViewModel {

    public interface Callback {
        void onChange(WechatOauthBean bean);
    }

    /**
     * When offline, the method only shows a toast and returns. The callback is never called and
     * nothing is posted to error, so a caller waiting on either gets no signal.
     */
    public void wechatOauth(String code, Callback callback) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // false turns off request logging in AppRetrofit's interceptor. The base URL comes from
        // AppRetrofit.baseUrl at this moment.
        Subscription subscription = AppRetrofit.getInstance().createWechat(ApiService.class, false)
                .wechatOauth(Constants.WECHAT.APP_ID, Constants.WECHAT.APP_SECRET, code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WechatOauthBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.getMessage can be null, so observers of error may receive a
                        // null message.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(WechatOauthBean wechatOauthBean) {
                        // Retrofit's RxJava adapter emits one item per call, so the callback runs
                        // once per successful request. A null callback throws at this point.
                        callback.onChange(wechatOauthBean);
                    }
                });
        addSubscribe(subscription);
    }
}
