/*
 * Sends a merchant application update as a signed JSON body and publishes the result for the
 * payment success screen. merchantApplyUpdate checks connectivity, raises the inherited loading
 * dialog, signs the fields with a fresh nonce, appends the signature and posts the JSON. A
 * response counts as success only when code is 200 and data.stateCode is 0. Only that case reaches
 * mMerchantApplyUpdateLiveData; every other outcome goes to error.
 */
package com.dalvator.dalvator.ui.payment;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaySuccessViewModel extends BaseViewModel {
    public MutableLiveData<BaseBean<MerchantApplyBean>> mMerchantApplyUpdateLiveData = new MutableLiveData<>();

    /**
     * When offline a toast is shown and the method returns before the dialog is raised, so nothing
     * is posted. isPay goes into the map as a Boolean, so the JSON body carries it as a boolean,
     * not a string.
     */
    public void merchantApplyUpdate(String applyUuid, String applyState, boolean isPay, String payId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class, false);
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> signMap = ApiManager.newInstaceMap();
        signMap.put("applyUuid", applyUuid);
        signMap.put("applyState", applyState);
        signMap.put("isPay", isPay);
        signMap.put("payId", payId);
        signMap.put("nonce_str", nonce);
        String sign = ApiManager.generateSignature(signMap);
        // The signature is computed before sign is put into the map, so it covers only applyUuid,
        // applyState, isPay, payId and nonce_str.
        signMap.put("sign", sign);
        String json = JSONObject.toJSONString(signMap);
        addSubscribe(apiService.merchantApplyUpdate(ApiManager.convertToRequestBody(json))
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
                    public void onNext(BaseBean<MerchantApplyBean> bean) {
                        // With code 200 but null data, neither LiveData receives a value and
                        // onCompleted only hides the dialog; a non-zero stateCode sends
                        // data.stateMsg to error.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mMerchantApplyUpdateLiveData.postValue(bean);
                                } else {
                                    error.postValue(bean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }
}
