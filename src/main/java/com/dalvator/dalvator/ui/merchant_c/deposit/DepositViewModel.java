/*
 * Runs three deposit requests for the merchant flow and publishes the results through LiveData for
 * an observing screen. Each public method returns early with a toast when the network is down.
 * Otherwise it builds a nonce and a signature with ApiManager, subscribes on the io scheduler and
 * handles the result on the main thread. A response with code 200 goes to that method's own
 * LiveData, while a server message or a thrown error goes to the shared error LiveData. The
 * calculate and payment calls raise and clear the showDialog loading state; the explain call runs
 * without it.
 */
package com.dalvator.dalvator.ui.merchant_c.deposit;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DepositViewModel extends BaseViewModel {

    /**
     * Receives the whole response of depositCalculate, but only when its code is 200.
     */
    public MutableLiveData<BaseBean<String>> mDepositCalculateLiveData = new MutableLiveData<>();
    /**
     * Posted only when code is 200, data is non-null and data.stateCode is 0; every other outcome
     * goes to error or nowhere.
     */
    public MutableLiveData<BaseBean<MerchantApplyBean>> mDepositPaymentLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<ArticleBean>> mExplainDepositLiveData = new MutableLiveData<>();

    public void depositCalculate() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The loading state is cleared in both onCompleted and onError, so either terminal event
        // dismisses it.
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        // The signature covers only nonce_str, and nonce and sign are passed as separate call
        // arguments rather than in a JSON body.
        String sign = ApiManager.generateSignature(params);
        this.addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).merchantDepositCalculate(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showDialog.setValue(false);
                        // Transport or parsing failures report their exception message on the same
                        // error channel as server-side failures.
                        error.postValue(throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> response) {
                        if (response.code == 200) {
                            mDepositCalculateLiveData.postValue(response);
                        } else {
                            error.postValue(response.msg);
                        }
                    }
                }));
    }

    public void depositPayment(String applyUuid, int channel) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("applyUuid", applyUuid);
        params.put("channel", channel);
        params.put("nonce_str", nonceStr);
        // The signature is computed before sign is put into the map, so it covers applyUuid,
        // channel and nonce_str but not itself. Moving the put above this line would change what
        // is signed.
        String sign = ApiManager.generateSignature(params);
        params.put("sign", sign);
        // The map, now including sign, is serialized with fastjson and sent as the request body.
        String json = JSONObject.toJSONString(params);
        this.addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).merchantDepositPayment(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantApplyBean>>() {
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
                    public void onNext(BaseBean<MerchantApplyBean> response) {
                        if (response.code == 200) {
                            // When code is 200 but data is null, nothing is posted to either
                            // LiveData, so observers receive no result for this call.
                            if (response.data != null) {
                                // A non-zero stateCode reports data.stateMsg as an error instead
                                // of delivering the response.
                                if (response.data.stateCode == 0) {
                                    mDepositPaymentLiveData.postValue(response);
                                } else {
                                    error.postValue(response.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(response.msg);
                        }
                    }
                }));
    }

    public void explainDeposit() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // Unlike the other two calls, no loading dialog is raised here, which is why onCompleted
        // below has nothing to clear.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        this.addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).explainDeposit(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ArticleBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        error.postValue(throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<ArticleBean> response) {
                        if (response.code == 200) {
                            mExplainDepositLiveData.postValue(response);
                        } else {
                            error.postValue(response.msg);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}
