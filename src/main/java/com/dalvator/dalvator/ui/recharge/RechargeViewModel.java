/*
 * Sends four signed API requests for the recharge screens and publishes their results through
 * LiveData. Each public method puts its arguments and a fresh nonce into a map from ApiManager,
 * signs that map, and calls the matching ApiService endpoint. The call runs on the io scheduler
 * and the result is handled on the main thread. A response with code 200 goes to the method's own
 * LiveData field. Any other code posts bean.msg to the inherited error LiveData, and a failed call
 * posts the exception message there. Each subscription is handed to the inherited addSubscribe.
 */
package com.dalvator.dalvator.ui.recharge;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.ProductBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.bean.response.RechargeRecordResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeViewModel extends BaseViewModel {

    /**
     * Only code 200 responses are posted here, so an observer never receives a failed bean from
     * this field; failures go to error instead.
     */
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<UserInfoBean>> mUserInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<ProductBean>> mProductLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<RechargeRecordResponse>> mRechargeRecordLiveData = new MutableLiveData<>();

    public RechargeViewModel() {

    }

    /**
     * When offline, the method shows a toast and returns before any request, so no LiveData, not
     * even error, changes. The signature is computed from the same locations and nonce values that
     * are then passed to the endpoint.
     */
    public void advert(String locations){

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // A new nonce is made on each call and used twice, once in the signed map and once as a
        // request argument, so both must be the same string.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> mdMap = ApiManager.newInstaceMap();
        mdMap.put("locations", locations);
        mdMap.put("nonce_str", nonceStr);
        String signature = ApiManager.generateSignature(mdMap);

        // Subscribing on Schedulers.io keeps the network call off the main thread, and observeOn
        // moves every callback back onto it before any LiveData is touched.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .advert(locations, nonceStr, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<AdvertBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion failures arrive here rather than in onNext, so
                        // only the exception message reaches observers.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<AdvertBean>> bean) {
                        // Only code 200 counts as success. For any other code the server's msg is
                        // forwarded, and the typed LiveData keeps its previous value.
                        if (bean.code == 200) {
                            mAdvertLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }

                    }
                }));
    }

    public void getUserInfo(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> mdMap = ApiManager.newInstaceMap();
        mdMap.put("userId", userId);
        mdMap.put("nonce_str", nonceStr);
        String signature = ApiManager.generateSignature(mdMap);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .userInfo(userId, nonceStr, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<UserInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<UserInfoBean> bean) {
                        if (bean.code == 200) {
                            mUserInfoLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }

                    }
                }));
    }

    /**
     * This is the only request here that shows a loading dialog. It is hidden in both onCompleted
     * and onError, because an Rx stream ends with exactly one of the two.
     */
    public void product(String mainId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> mdMap = ApiManager.newInstaceMap();
        mdMap.put("mainId", mainId);
        mdMap.put("nonce_str", nonceStr);
        String signature = ApiManager.generateSignature(mdMap);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .rechargeProduct(mainId, nonceStr, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ProductBean>>() {
                    @Override
                    public void onCompleted() {
                        // This also runs after onNext posted an error for a non-200 code, because
                        // the stream still completes normally in that case.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<ProductBean> bean) {
                        if (bean.code == 200) {
                            mProductLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }

                    }
                }));
    }

    /**
     * This method has no connectivity check, so an offline call is not stopped early and no toast
     * is shown. All six request values are signed, and the two int page values go into the map as
     * boxed Integers.
     */
    public void rechargeRecord(int pageNum, int pageSize, String userId, String startDate, String endDate) {
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> mdMap = ApiManager.newInstaceMap();
        mdMap.put("pageNum", pageNum);
        mdMap.put("pageSize", pageSize);
        mdMap.put("userId", userId);
        mdMap.put("startDate", startDate);
        mdMap.put("endDate", endDate);
        mdMap.put("nonce_str", nonceStr);
        String signature = ApiManager.generateSignature(mdMap);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .rechargeRecord(pageNum,pageSize, userId, startDate, endDate, nonceStr, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<RechargeRecordResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<RechargeRecordResponse> bean) {
                        if (bean.code == 200) {
                            mRechargeRecordLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }

                    }
                }));
    }
}
