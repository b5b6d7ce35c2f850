/*
 * Runs the three coupon network calls used by the two coupon screens and hands their results back
 * through LiveData. Each call puts its parameters and a fresh nonce into a map and signs it with
 * ApiManager. It then subscribes on the IO scheduler, delivers results on the main thread and
 * registers the subscription with addSubscribe. A response with code 200 goes to the call's own
 * LiveData, while other codes and transport errors post a message to the shared error field.
 * couponUse and couponDraw check connectivity and show a loading dialog; coupon does neither and
 * leaves that to its caller.
 */
package com.dalvator.dalvator.ui.coupon;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CouponBean;
import com.dalvator.dalvator.bean.CouponChildBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponViewModel extends BaseViewModel {

    /**
     * Feeds CouponUseUI's split into available and unavailable coupons.
     */
    public MutableLiveData<BaseBean<List<CouponBean>>> mCouponUseLiveData = new MutableLiveData<>();
    /**
     * Feeds CouponUI's list.
     */
    public MutableLiveData<BaseBean<List<CouponChildBean>>> mCouponLiveData = new MutableLiveData<>();
    /**
     * Posted only for a claim response whose status code is 0.
     */
    public MutableLiveData<BaseBean<StatusBean>> mCouponDrawLiveData = new MutableLiveData<>();

    /**
     * 优惠券可用列表
     */
    public void couponUse(String userId) {
        // When offline, only a toast is shown and nothing is posted, so no observer runs.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The dialog is cleared in onCompleted or in onError, whichever ends the stream.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> maps = ApiManager.newInstaceMap();
        maps.put("userId", userId);
        maps.put("nonce_str", nonce_str);
        // The signature covers exactly userId and nonce_str, so the map and the call arguments
        // must carry the same values.
        String token = ApiManager.generateSignature(maps);
        // The fields go as separate arguments with the signature passed as token, whereas
        // couponDraw sends a JSON body.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .couponUse(userId, nonce_str, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CouponBean>>>() {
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
                    public void onNext(BaseBean<List<CouponBean>> result) {
                        // Only code 200 reaches the LiveData; any other code posts result.msg as
                        // an error.
                        if (result.code == 200) {
                            mCouponUseLiveData.postValue(result);
                        } else {
                            error.postValue(result.msg);
                        }
                    }
                }));
    }

    /**
     * 获取我的优惠券
     */
    public void coupon(String userId) {
        // There is no connectivity check or loading dialog here. CouponUI's onRefresh checks the
        // network first, and its refresh layout shows progress.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> maps = ApiManager.newInstaceMap();
        maps.put("userId", userId);
        maps.put("nonce_str", nonce_str);
        String token = ApiManager.generateSignature(maps);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .coupon(userId, nonce_str, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CouponChildBean>>>() {
                    // There is nothing to clear on completion because this call shows no dialog.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<CouponChildBean>> result) {
                        if (result.code == 200) {
                            mCouponLiveData.postValue(result);
                        } else {
                            error.postValue(result.msg);
                        }
                    }
                }));
    }

    /**
     * 领取优惠券
     */
    public void couponDraw(String userId, String couponId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> maps = ApiManager.newInstaceMap();
        maps.put("userId", userId);
        // couponId is added to the signed fields alongside userId and nonce_str.
        maps.put("couponId", couponId);
        maps.put("nonce_str", nonce_str);
        String token = ApiManager.generateSignature(maps);
        // sign is added after signing, so the signature covers only userId, couponId and
        // nonce_str. The whole map, including sign, is then serialized to JSON and sent as the
        // request body.
        maps.put("sign", token);
        String toJSONString = JSONObject.toJSONString(maps);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .couponDraw(ApiManager.convertToRequestBody(toJSONString))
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
                    public void onNext(BaseBean<StatusBean> result) {
                        if (result.code == 200) {
                            // A 200 response with null data posts nothing to either LiveData, so
                            // neither the claim observer nor the error field fires; onCompleted
                            // still clears the dialog.
                            if (result.data != null) {
                                // Only stateCode 0 is posted as a result; any other code posts
                                // stateMsg as an error.
                                if (result.data.stateCode == 0) {
                                    mCouponDrawLiveData.postValue(result);
                                } else {
                                    error.postValue(result.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(result.msg);
                        }
                    }
                }));

    }
}
