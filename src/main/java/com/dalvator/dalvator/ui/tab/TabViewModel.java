/*
 * Requests version-update data and share data from the backend and exposes the results through
 * LiveData. Each request method first checks connectivity, then builds a parameter map with a
 * fresh nonce and signs it. It then runs the Retrofit call on the IO scheduler and observes it on
 * the main thread. A response with code 200 goes to the matching LiveData, while any other code or
 * a thrown error is posted to the inherited error LiveData. Each subscription is passed to
 * addSubscribe.
 */
package com.dalvator.dalvator.ui.tab;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.VersionInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabViewModel extends BaseViewModel {

    /**
     * Receives only responses whose code is 200; failed responses go to error instead.
     */
    public MutableLiveData<BaseBean<VersionInfoBean>> mVersionUpdateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<String>> mShareInfoLiveData = new MutableLiveData<>();

    public void versionUpdate(String type){
        // When offline, a short toast is shown and no request is made, so neither LiveData nor
        // error receives a value.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("type", type);
        map.put("nonce_str",nonce_str);

        // The signature covers the type and nonce entries, and the same two values are passed to
        // the call, so the signed and sent values match.
        String sign  = ApiManager.generateSignature(map);
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class,false);
        addSubscribe(apiService.versionUpdate(type,nonce_str,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VersionInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The exception message may be null, and a null message is still posted.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<VersionInfoBean> bean) {
                        // Any code other than 200, such as 500, forwards the server's msg to error
                        // and leaves mVersionUpdateLiveData unchanged.
                        if(bean.code == 200){
                            mVersionUpdateLiveData.postValue(bean);
                        }else{
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    public void shareInfo(String location){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("location",location);
        map.put("nonce_str",nonce_str);
        // The signature is computed over the location and nonce, which are sent unchanged with it.
        String signature = ApiManager.generateSignature(map);
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class,false);

        addSubscribe(apiService.photo(location,nonce_str,signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> bean) {
                        // As with the version request, only code 200 reaches mShareInfoLiveData.
                        if(bean.code == 200){
                            mShareInfoLiveData.postValue(bean);
                        }else{
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }
}
