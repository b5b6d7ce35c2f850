/*
 * Loads the service list for ServiceFT. Each call signs a fresh nonce and sends the request on the
 * IO scheduler. The result is delivered on the main thread to mServiceLiveData, or to the
 * inherited error LiveData.
 */
package com.dalvator.dalvator.ui.service;

import androidx.lifecycle.MutableLiveData;

import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.ServiceBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceViewModel extends BaseViewModel {

    /**
     * Receives a response only when its code is 200.
     */
    public MutableLiveData<BaseBean<List<ServiceBean>>> mServiceLiveData = new MutableLiveData<>();

    public void service() {
        // The nonce goes both into the signed map and into the request, so the signature covers
        // it.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> reqMap = ApiManager.newInstaceMap();
        reqMap.put("nonce_str", nonceStr);
        String signature = ApiManager.generateSignature(reqMap);

        // Registered through addSubscribe, with the network call on the IO scheduler and callbacks
        // on the main thread.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).service(nonceStr, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<ServiceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures post the exception message as the error.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<ServiceBean>> listBaseBean) {
                        if (listBaseBean.code == 200) {
                            mServiceLiveData.postValue(listBaseBean);
                        } else {
                            // A non-200 code posts the server message as an error instead.
                            error.postValue(listBaseBean.msg);
                        }
                    }
                })
        );
    }

}
