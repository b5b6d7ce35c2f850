/*
 * Sends the card activation requests and publishes accepted replies to one LiveData each.
 * cardActivate submits a mobile number and ICCID, cardActivateUpdate sets a state on an activation
 * id, and cardActivateComplete submits identity details for an order number. Each method checks
 * the network, shows the loading dialog, builds a map with a fresh nonce, signs it, adds the
 * signature to the same map and sends the whole map as a JSON request body. A reply counts only
 * when code is 200 and data is non-null with stateCode 0. A bad code posts msg to error, a
 * non-zero stateCode posts stateMsg, and the dialog closes on either terminal event.
 */
package com.dalvator.dalvator.ui.merchant_b.activate;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CardActivateBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivateViewModel extends BaseViewModel {
    /**
     * The initial activation and the updates both reply with CardActivateBean but post to separate
     * LiveData, so observers can tell which call a reply belongs to.
     */
    public MutableLiveData<BaseBean<CardActivateBean>> mCardActivateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<CardActivateBean>> mCardActivateUpdateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mCardActivateCompleteLiveData = new MutableLiveData<>();


    /**
     * Checks run in this order and stop at the first failure with a toast: empty number, a number
     * failing RegexUtils.isMobileSimple, empty iccid, then no network. For example, number 138
     * passes the emptiness check but fails the format check, which wants 11 digits starting with
     * 1. On any failure no request is sent and no dialog is shown.
     */
    public void cardActivate(String merchantId, String number, String iccid) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShort("请输入有效手机号码");
            return;
        }
        if (!RegexUtils.isMobileSimple(number)) {
            ToastUtils.showShort("输入的手机号码不规范");
            return;
        }
        if (TextUtils.isEmpty(iccid)) {
            ToastUtils.showShort("请输入ICCID的19位数字（不含字母）");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎哟,貌似断网了");
            return;
        }
        // The dialog opens only after all checks have passed, so an early return never leaves it
        // showing.
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("number", number);
        params.put("iccid", iccid);
        // actType is fixed at 0 for this call and, like the other values, is covered by the
        // signature.
        params.put("actType", 0);
        params.put("nonce_str", nonceStr);
        // The signature is computed before sign is added, so sign is not part of its own input.
        // Adding it afterwards is what puts it into the JSON body.
        String sign = ApiManager.generateSignature(params);
        params.put("sign", sign);
        // fastjson serializes the whole map, so the body holds the signed keys plus sign.
        String jsonBody = JSONObject.toJSONString(params);
        RequestBody requestBody = ApiManager.convertToRequestBody(jsonBody);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardActivate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardActivateBean>>() {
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
                    public void onNext(BaseBean<CardActivateBean> baseBean) {
                        if (baseBean.code == 200) {
                            // With code 200 but null data nothing is posted to either LiveData, so
                            // observers see neither success nor error; the dialog still closes in
                            // onCompleted.
                            if (baseBean.data != null) {
                                // stateCode 0 is the only accepted outcome; for any other value
                                // the reply's stateMsg goes to error instead.
                                if (baseBean.data.stateCode == 0) {
                                    mCardActivateLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Sets the given state on the activation identified by id. ActivateUI calls it with state 1
     * when completion mode opens and with 3 on confirm. The state goes into the JSON body as an
     * int.
     */
    public void cardActivateUpdate(String id, int state) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎哟,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("id", id);
        params.put("state", state);
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        params.put("sign", sign);
        String jsonBody = JSONObject.toJSONString(params);
        RequestBody requestBody = ApiManager.convertToRequestBody(jsonBody);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardActivateUpdate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardActivateBean>>() {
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
                    public void onNext(BaseBean<CardActivateBean> baseBean) {
                        if (baseBean.code == 200) {
                            // Same acceptance rule as cardActivate: code 200, non-null data, and
                            // stateCode 0.
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mCardActivateUpdateLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Sends identity code, name and address for an order. None of the values are checked here, so
     * whatever the caller passes is signed and sent.
     */
    public void cardActivateComplete(String orderNo, String identityCode, String custName, String identityAddress) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎哟,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("orderNo", orderNo);
        params.put("identityCode", identityCode);
        params.put("custName", custName);
        params.put("identityAddress", identityAddress);
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        params.put("sign", sign);
        String jsonBody = JSONObject.toJSONString(params);
        RequestBody requestBody = ApiManager.convertToRequestBody(jsonBody);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardActivateComplete(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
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
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        // Accepted replies carry a StatusBean, and only its stateCode is examined
                        // before it is posted.
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mCardActivateCompleteLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }
}
