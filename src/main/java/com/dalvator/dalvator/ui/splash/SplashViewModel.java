/*
 * Fetches app info for the splash screen. When offline it reports an error at once and sends no
 * request. Otherwise it signs a fresh nonce, calls the API on an IO thread and handles the reply
 * on the main thread. A successful reply goes to mAppInfoLiveData and any failure message goes to
 * error. The loading dialog is shown before the call and hidden when the call completes or fails.
 */
package com.dalvator.dalvator.ui.splash;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AppInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashViewModel extends BaseViewModel {
    /**
     * Receives only responses whose code is 200; any other code posts its msg to error instead.
     */
    public MutableLiveData<BaseBean<AppInfoBean>> mAppInfoLiveData = new MutableLiveData<>();

    public void appInfo() {
        // When offline the method returns before showing the dialog, so there is no dialog to
        // hide. The posted error makes SplashUI move on to the tab screen.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            error.postValue("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }

        showDialog.setValue(true,"\u52a0\u8f7d\u4e2d...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // The nonce is put into the map before signing, so the signature covers it. The same
        // nonce_str is then sent with the sign.
        map.put("nonce_str",nonce_str);

        String sign = ApiManager.generateSignature(map);

        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class,false);
        // The request runs on the IO scheduler and its callbacks run on the main thread, which is
        // why showDialog can use setValue inside them.
        addSubscribe(apiService.appInfo(nonce_str,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AppInfoBean>>() {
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
                    public void onNext(BaseBean<AppInfoBean> bean) {
                        // Only 200 counts as success. For example, a reply with code 500 sends its
                        // msg to error and leaves mAppInfoLiveData unchanged.
                        if (bean.code == 200) {
                            mAppInfoLiveData.postValue(bean);
                        }else{
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }
}
