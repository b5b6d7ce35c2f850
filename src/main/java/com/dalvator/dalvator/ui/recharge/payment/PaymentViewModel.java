/*
 * Issues three signed network requests for a payment flow: a merchant lookup, an amount
 * calculation and a recharge order. Each successful reply goes to its own LiveData field, and
 * failures go to the inherited error LiveData. Every method first checks connectivity, then builds
 * a parameter map with a fresh nonce and signs it through ApiManager. It then subscribes on the IO
 * scheduler and receives callbacks on the main thread. The methods share only the LiveData fields,
 * so they can be called in any order, and observers see only the latest posted value.
 */
package com.dalvator.dalvator.ui.recharge.payment;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.PaymentRechargeBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentViewModel extends BaseViewModel {

    /**
     * Receives the whole response envelope only when its code is 200; any other code goes to error
     * instead.
     */
    public MutableLiveData<BaseBean<MerchantInfoBean>> mMerchantInfoLiveData = new MutableLiveData<>();
    /**
     * Set only when the envelope code is 200 and the inner stateCode is 0, so observers can read
     * data.data without a null check.
     */
    public MutableLiveData<BaseBean<CalculateBean>> mPaymentCalculateLiveData = new MutableLiveData<>();
    /**
     * Uses the same two-level success rule as the calculation result, and a loading dialog is tied
     * to this request's lifetime.
     */
    public MutableLiveData<BaseBean<PaymentRechargeBean>> mRechargeLiveData = new MutableLiveData<>();

    /**
     * When offline it returns after a toast, so no LiveData fires and error gets nothing in that
     * case.
     */
    public void getMerchantInfo(String merchantId){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The nonce goes both into the signed map and into the request, so the signature covers
        // the exact value sent alongside merchantId.
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId",merchantId);
        params.put("nonce_str", nonce);
        String signature = ApiManager.generateSignature(params);
        ApiService home = AppRetrofit.getInstance().create(ApiService.class, false);
        // addSubscribe hands the subscription to the base view model; the request runs on the IO
        // scheduler and the callbacks run on the main thread.
        addSubscribe(home.merchantInfo(merchantId,nonce,signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MerchantInfoBean> data) {
                        // There are only two outcomes: code 200 publishes the envelope, and
                        // anything else posts the server's msg to error.
                        if (data.code == 200) {
                            mMerchantInfoLiveData.postValue(data);
                        }else {
                            error.postValue(data.msg);
                        }
                    }
                }));
    }

    /**
     * isFlow is an int while the other four arguments are strings; all five go into the signed map
     * and are passed in the same order to paymentCalculate with the nonce and signature.
     */
    public void paymentCalculate( int isFlow,String optionalId,String billId,String bill,String couponIds){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("isFlow",isFlow);
        params.put("optionalId",optionalId);
        params.put("billId",billId);
        params.put("bill",bill);
        params.put("couponIds",couponIds);
        params.put("nonce_str", nonce);
        // The map exists only to compute this signature, so any parameter added to the call must
        // also be added to the map above.
        String signature = ApiManager.generateSignature(params);
        ApiService home = AppRetrofit.getInstance().create(ApiService.class, false);
        addSubscribe(home.paymentCalculate(isFlow,optionalId,billId,bill,couponIds,nonce,signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CalculateBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CalculateBean> data) {
                        // Success needs code 200 and a non-null body whose stateCode is 0. A
                        // nonzero stateCode posts stateMsg, while a 200 reply with a null body
                        // posts nothing at all.
                        if (data.code == 200) {
                            if(data.data != null){
                                if(data.data.stateCode == 0){
                                    mPaymentCalculateLiveData.postValue(data);
                                }else {
                                    error.postValue(data.data.stateMsg);
                                }
                            }
                        }else {
                            error.postValue(data.msg);
                        }
                    }
                }));
    }

    /**
     * Unlike the other two requests, this one sends a single JSON body rather than separate
     * arguments, and it shows a loading dialog until the stream ends.
     */
    public void recharge(String userId,String merchantId,String mainId,String optionalId,String billId,
                         String bill,String recAmount,String realAmount,int recChannel,String useCoupon,String couponId,String payNo){
       if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The offline return above comes before this line, so no dialog is left open when there is
        // no network; in every other case onCompleted or onError clears it.
        showDialog.setValue(true, "加载中...");
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("userId",userId);
        params.put("merchantId",merchantId);
        params.put("mainId",mainId);
        params.put("optionalId",optionalId);
        params.put("billId",billId);
        params.put("bill",bill);
        params.put("recAmount",recAmount);
        params.put("realAmount",realAmount);
        params.put("recChannel",recChannel);
        params.put("useCoupon",useCoupon);
        params.put("couponId",couponId);
        params.put("nonce_str", nonce);
        params.put("payNo",payNo);
        // sign is computed after payNo and every other field are in the map, so it covers all of
        // them but not itself; moving this line earlier would leave the later fields out of the
        // signature.
        params.put("sign", ApiManager.generateSignature(params));
        // The whole map, including sign and nonce_str, is serialized as the request body, so these
        // keys are the field names that are sent.
        String json = JSONObject.toJSONString(params);
        ApiService home = AppRetrofit.getInstance().create(ApiService.class, false);
        addSubscribe(home.recharge(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<PaymentRechargeBean>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs after onNext, so the dialog closes after the result or
                        // error has been posted.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so the dialog has to be
                        // closed here as well.
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<PaymentRechargeBean> data) {
                        if (data.code == 200) {
                            if(data.data != null){
                                if(data.data.stateCode == 0){
                                    mRechargeLiveData.postValue(data);
                                }else {
                                    error.postValue(data.data.stateMsg);
                                }
                            }
                        }else {
                            error.postValue(data.msg);
                        }
                    }
                }));
    }
}
