/*
 * Supplies the merchant "mine" tab with two signed requests: merchant info and the first page of
 * messages, whose count drives the unread badge. Each builds a map holding the request fields and
 * a fresh nonce, signs it, calls ApiService on the io scheduler and handles the result on the main
 * thread. Code 200 is posted to the matching LiveData field; any other code or a thrown error goes
 * to the inherited error LiveData.
 */
package com.dalvator.dalvator.ui.mine_b;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.response.MessageResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineBViewModel extends BaseViewModel {

    /**
     * Merchant info, written only on code 200; MineBFT caches it and shows the invite code and QR
     * image.
     */
    public MutableLiveData<BaseBean<MerchantInfoBean>> mMerchantInfoLiveData = new MutableLiveData<>();

    /**
     * Message response, written only on code 200; MineBFT reads only data.count from it.
     */
    public MutableLiveData<BaseBean<MessageResponse>> mMessageLiveData = new MutableLiveData<>();

    /**
     * 获取商家信息
     */
    public void getMerchantInfo(String merchantId) {
        // There is no connectivity check here; MineBFT.onRefresh does that check before calling.
        String nonceStr = ApiManager.generateNonceStr();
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
                        // The error message goes to error, which MineBFT.showError turns into a
                        // toast and uses to stop the refresh spinner.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MerchantInfoBean> merchantInfoBeanBaseBean) {
                        if (merchantInfoBeanBaseBean.code == 200) {
                            mMerchantInfoLiveData.postValue(merchantInfoBeanBaseBean);
                        } else {
                            error.postValue(merchantInfoBeanBaseBean.msg);
                        }
                    }
                }));
    }

    public void message(String userId) {
        // When offline, only a toast is shown and the badge keeps its previous state.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // Page 1 and size 10 are put in the map and also passed as literals to message(); both
        // must stay equal for the signature to match.
        map.put("pageNum", 1);
        map.put("pageSize", 10);
        map.put("userId", userId);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .message(1, 10,userId,nonceStr,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MessageResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MessageResponse> messageResponseBaseBean) {
                        if (messageResponseBaseBean.code == 200) {
                            mMessageLiveData.postValue(messageResponseBaseBean);
                        } else {
                            error.postValue(messageResponseBaseBean.msg);
                        }
                    }
                }));
    }

}
