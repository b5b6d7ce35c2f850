/*
 * Loads logistics info for an order through a signed API call and publishes the outcome through
 * LiveData. A response with code 200 goes to mLogisticsInfoLiveData, while any other code and any
 * failed call go to the inherited error value as a message.
 */
package com.dalvator.dalvator.ui.merchant_b.logistics;

import androidx.lifecycle.MutableLiveData;

import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.LogisticsInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsViewModel extends BaseViewModel {
    public MutableLiveData<BaseBean<LogisticsInfoBean>> mLogisticsInfoLiveData = new MutableLiveData<>();

    public void logisticsInfo(String orderNo) {
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("orderNo", orderNo);
        // nonce_str is put into params before signing, so the signature covers both orderNo and
        // the nonce, and the same nonce is then sent with the request.
        params.put("nonce_str", nonceStr);
        String signature = ApiManager.generateSignature(params);
        // The request runs on the IO scheduler and its callbacks arrive on the main thread; the
        // subscription is registered through the inherited addSubscribe.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .logisticsInfo(orderNo, nonceStr, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<LogisticsInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the call itself surface as the exception message.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<LogisticsInfoBean> baseBean) {
                        // Only code 200 counts as success; for any other code the server's msg is
                        // reported instead.
                        if (baseBean.code == 200) {
                            mLogisticsInfoLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                })
        );
    }
}
