/*
 * Runs three signed requests for the payment screen (merchant info, price calculation and payment)
 * and publishes the results through LiveData. Each method first checks connectivity, builds a
 * parameter map with a fresh nonce, signs it with ApiManager, runs the ApiService call on the io
 * scheduler and delivers on the main thread. A reply with code 200 (and, for calculation and
 * payment, data whose stateCode is 0) is posted whole to that method's LiveData; otherwise the
 * server message goes to the inherited error LiveData. Only payment sends the signed map itself as
 * a JSON body and shows a loading dialog.
 */
package com.dalvator.dalvator.ui.select;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.OrderBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentViewModel extends BaseViewModel {

    /**
     * Posted only when the reply code is 200; the screen reads its data for the balance row.
     */
    public MutableLiveData<BaseBean<MerchantInfoBean>> mMerchantInfoLiveData = new MutableLiveData<>();
    /**
     * Posted only when the code is 200 and data.stateCode is 0.
     */
    public MutableLiveData<BaseBean<CalculateBean>> mProductCalculateLiveData = new MutableLiveData<>();
    /**
     * Same posting rule as the calculation; the screen starts the client-side payment from this
     * reply.
     */
    public MutableLiveData<BaseBean<OrderBean>> mPaymentLiveData = new MutableLiveData<>();


    public void getMerchantInfo(String merchantId) {
        // Offline, a toast is shown and nothing is posted to any LiveData, so observers get no
        // callback at all.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        // The map is used only for signing while the same values go to the call as separate
        // arguments, so both must stay in step or the signature will not match.
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("merchantId", merchantId);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantInfo(merchantId, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures post the exception message to error.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MerchantInfoBean> bean) {
                        if (bean.code == 200) {
                            mMerchantInfoLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                })
        );
    }


    public void productCalculate(String number, String mainId, String optionalIds, String billId, String bill, String couponIds) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        // Signed under the server's key names; couponIds is whatever the caller passes, null when
        // no coupon has been chosen.
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("number", number);
        map.put("mainId", mainId);
        map.put("optionalIds", optionalIds);
        map.put("billId", billId);
        map.put("bill", bill);
        map.put("couponIds", couponIds);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .productCalculate(number, mainId, optionalIds, billId, bill, couponIds, nonceStr, sign)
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
                    public void onNext(BaseBean<CalculateBean> bean) {
                        if (bean.code == 200) {
                            // A code-200 reply with null data posts nothing, so the screen keeps
                            // its previous calculation.
                            if (bean.data != null) {
                                // A non-zero stateCode is a business error; its stateMsg is shown
                                // instead of a price.
                                if (bean.data.stateCode == 0) {
                                    mProductCalculateLiveData.postValue(bean);
                                } else {
                                    error.postValue(bean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                })
        );
    }


    public void payment(OrderBean order, int channel, String payablePrice, String actualPrice, String income, String useCoupon, String couponId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The loading dialog opens here and is closed in both onCompleted and onError.
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("orderNo", order.orderNo);
        map.put("merchantId", order.merchantId);
        map.put("channel", channel);
        map.put("payablePrice", payablePrice);
        map.put("actualPrice", actualPrice);
        map.put("income", income);
        map.put("useCoupon", useCoupon);
        map.put("couponId", couponId);
        map.put("nonce_str", nonceStr);
        // The signature is computed before "sign" is added, so it covers every other field; the
        // whole map, sign included, is then serialised as the JSON request body.
        map.put("sign", ApiManager.generateSignature(map));
        String data = JSONObject.toJSONString(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardPayment(ApiManager.convertToRequestBody(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<OrderBean>>() {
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
                    public void onNext(BaseBean<OrderBean> bean) {
                        // As in productCalculate, a code-200 reply without data posts nothing,
                        // though the dialog still closes on completion.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mPaymentLiveData.postValue(bean);
                                } else {
                                    error.postValue(bean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                })
        );
    }
}
