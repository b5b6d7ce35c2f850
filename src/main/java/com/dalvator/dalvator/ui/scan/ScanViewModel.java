/*
 * Requests card info for a scanned order number and merchant id, and publishes the reply for
 * ScanUI's write-card flow. The nonce and both values go into a map only to compute the signature,
 * then all of them are passed to the call as separate arguments. A reply counts as success only
 * when the envelope code is 200 and the body's stateCode is 0; other outcomes post a message to
 * the inherited error LiveData.
 */
package com.dalvator.dalvator.ui.scan;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.OrderBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanViewModel extends BaseViewModel {

    /**
     * Posted only on full success, so observers can read data without a null check.
     */
    public MutableLiveData<BaseBean<OrderBean>> mWriteCardInfoLiveData = new MutableLiveData<>();

    public void writeCardInfo(String orderNo,String merchantId){
        // Offline calls stop after a toast and post nothing, so ScanUI's camera, already stopped
        // by the scan, stays stopped.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("orderNo",orderNo);
        params.put("merchantId",merchantId);
        params.put("nonce_str", nonce);
        // The signature covers orderNo, merchantId and nonce_str, which are the same three values
        // the call sends along with it.
        String signature = ApiManager.generateSignature(params);
        ApiService home = AppRetrofit.getInstance().create(ApiService.class, false);
        addSubscribe(home.writeCardInfo(orderNo,merchantId,nonce,signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<OrderBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<OrderBean> data) {
                        // A 200 reply with a null body falls through every branch and posts
                        // nothing, while a nonzero stateCode posts stateMsg instead.
                        if (data.code == 200) {
                            if(data.data != null){
                                if(data.data.stateCode == 0){
                                    mWriteCardInfoLiveData.postValue(data);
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
