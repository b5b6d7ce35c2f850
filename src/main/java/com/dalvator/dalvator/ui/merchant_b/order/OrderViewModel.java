/*
 * Fetches one page of a merchant's orders from the server and publishes the result for fragments
 * to observe. order builds a parameter map, signs it, and calls the merchantOrder endpoint off the
 * main thread. A reply with code 200 goes to mOrderLiveData; any other code, or a failed call,
 * sends a message to the inherited error LiveData.
 */
package com.dalvator.dalvator.ui.merchant_b.order;

import androidx.lifecycle.MutableLiveData;

import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.response.OrderResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderViewModel extends BaseViewModel {

    /**
     * Carries only successful replies. postValue keeps just the latest value if several arrive
     * before the main thread delivers them.
     */
    public MutableLiveData<BaseBean<OrderResponse>> mOrderLiveData = new MutableLiveData<>();

    public void order(int pageNum,
                      int pageSize,
                      String merchantId,
                      String state,
                      String startDate,
                      String endDate
    ) {

        // A fresh nonce for each call goes both into the signed map and into the request itself.
        String nonce_str = ApiManager.generateNonceStr();

        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("pageNum", pageNum);
        parameter.put("pageSize", pageSize);
        parameter.put("merchantId", merchantId);
        parameter.put("state", state);
        parameter.put("startDate", startDate);
        parameter.put("endDate", endDate);
        parameter.put("nonce_str", nonce_str);

        // The signature covers every map entry, so the values passed to merchantOrder below must
        // match the map, or the signature won't describe the request that is sent.
        String sign = ApiManager.generateSignature(parameter);

        // The network call runs on the IO scheduler and results come back on the main thread;
        // addSubscribe hands the subscription to the base class.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantOrder(pageNum,
                        pageSize,
                        merchantId,
                        state,
                        startDate,
                        endDate,
                        nonce_str,
                        sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<OrderResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<OrderResponse> bean) {
                        // The server's own code decides success: a reply that arrives with any
                        // code other than 200 is reported through error using the server's
                        // message.
                        if (bean.code == 200) {
                            mOrderLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }
}
