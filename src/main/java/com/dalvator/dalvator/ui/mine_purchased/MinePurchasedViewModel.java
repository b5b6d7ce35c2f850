/*
 * Fetches a user's info, the first page of messages, coupons and adverts, and claims a coupon.
 * Each call builds a signed request, runs it on the IO scheduler and handles the result on the
 * main thread. Every method follows the same pattern: put the request fields and a fresh nonce
 * into a map from ApiManager, derive a signature from that map, then send it through an ApiService
 * from AppRetrofit. A response with code 200 goes to the method's own LiveData. Any other code
 * posts its msg, and a transport failure posts the exception message, both to the inherited error
 * LiveData shared by all five calls.
 */
package com.dalvator.dalvator.ui.mine_purchased;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CouponChildBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.bean.response.MessageResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MinePurchasedViewModel extends BaseViewModel {
    /**
     * Each LiveData receives only the successful responses of one call, and the whole BaseBean is
     * posted rather than just its data; failures never reach these fields and go to error instead.
     */
    public MutableLiveData<BaseBean<UserInfoBean>> mUserInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<MessageResponse>> mMessageLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<CouponChildBean>>> mCouponLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mCouponDrawLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();

    /**
     * Signs userId and nonce_str, then passes the same userId and nonce to the service next to the
     * signature as separate arguments; unlike message and couponDraw, no connectivity check is
     * made before sending.
     */
    public void getUserInfo(String userId) {
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> signMap = ApiManager.newInstaceMap();
        signMap.put("userId", userId);
        signMap.put("nonce_str", nonce);
        // The signature is built from exactly the keys put into the map above, so a parameter
        // added to the service call has to be added to the map under its key as well.
        String sign = ApiManager.generateSignature(signMap);
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class, false);
        addSubscribe(apiService.userInfo(userId, nonce, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<UserInfoBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        error.postValue(throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<UserInfoBean> bean) {
                        // 200 is the only code treated as success; every other code, whatever it
                        // is, sends bean.msg to error.
                        if (bean.code == 200) {
                            mUserInfoLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Asks for page 1 with 10 items. When offline it only shows a short toast and returns, so
     * neither mMessageLiveData nor error receives anything.
     */
    public void message(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> signMap = ApiManager.newInstaceMap();
        // These page values are signed and are also passed as literals to apiService.message
        // below; both places use 1 and 10, and changing one without the other makes the signed
        // values differ from the sent ones.
        signMap.put("pageNum", 1);
        signMap.put("pageSize", 10);
        signMap.put("userId", userId);
        signMap.put("nonce_str", nonce);
        String sign = ApiManager.generateSignature(signMap);
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class, false);
        addSubscribe(apiService.message(1, 10, userId, nonce, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MessageResponse>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        error.postValue(throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MessageResponse> bean) {
                        if (bean.code == 200) {
                            mMessageLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Same flow as getUserInfo, signing userId and nonce_str; on code 200 the whole list of
     * CouponChildBean is posted at once.
     */
    public void coupon(String userId) {
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> signMap = ApiManager.newInstaceMap();
        signMap.put("userId", userId);
        signMap.put("nonce_str", nonce);
        String sign = ApiManager.generateSignature(signMap);
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class, false);
        addSubscribe(apiService.coupon(userId, nonce, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CouponChildBean>>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        error.postValue(throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<CouponChildBean>> bean) {
                        if (bean.code == 200) {
                            mCouponLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Claims one coupon for a user. Unlike the query methods it sends everything as one JSON body,
     * and it raises a loading dialog that is cleared in onCompleted or onError.
     */
    public void couponDraw(String userId, String couponId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The dialog is raised before the request is built, and both terminal callbacks turn it
        // off, so it is hidden whether the stream completes or fails.
        showDialog.setValue(true, "加载中...");
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class, false);
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> signMap = ApiManager.newInstaceMap();
        signMap.put("userId", userId);
        signMap.put("couponId", couponId);
        signMap.put("nonce_str", nonce);
        String sign = ApiManager.generateSignature(signMap);
        // sign is added only after generateSignature has read the map, so the signature does not
        // cover itself. The JSON then carries userId, couponId, nonce_str and sign.
        signMap.put("sign", sign);
        String json = JSONObject.toJSONString(signMap);
        addSubscribe(apiService.couponDraw(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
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
                    public void onNext(BaseBean<StatusBean> bean) {
                        // Success needs two checks: code 200, then data.stateCode 0. A non-zero
                        // stateCode posts data.stateMsg to error. With code 200 and null data
                        // nothing is posted to either LiveData, and onCompleted only hides the
                        // dialog.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mCouponDrawLiveData.postValue(bean);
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

    /**
     * The location is signed under the key locations, while the same string goes to the service as
     * its argument; no connectivity check or dialog is used here.
     */
    public void advert(String location) {
        String nonce = ApiManager.generateNonceStr();
        Map<String, Object> signMap = ApiManager.newInstaceMap();
        signMap.put("locations", location);
        signMap.put("nonce_str", nonce);
        String sign = ApiManager.generateSignature(signMap);
        ApiService apiService = AppRetrofit.getInstance().create(ApiService.class, false);
        addSubscribe(apiService.advert(location, nonce, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<AdvertBean>>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        error.postValue(throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<AdvertBean>> bean) {
                        if (bean.code == 200) {
                            mAdvertLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
