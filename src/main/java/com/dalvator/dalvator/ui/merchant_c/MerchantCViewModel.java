/*
 * Holds the three network calls behind the merchant tab and publishes their results as LiveData.
 * Each call puts its parameters and a fresh nonce into a map, signs the map with ApiManager,
 * subscribes on the io scheduler and observes on the main thread. A response with code 200 is
 * posted whole to the matching LiveData. Any other code, or a thrown error, posts a message to the
 * inherited error LiveData. Each subscription is handed to addSubscribe.
 */
package com.dalvator.dalvator.ui.merchant_c;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MerchantCViewModel extends BaseViewModel {
    /**
     * Values are set with postValue, so if several land before delivery, observers see only the
     * latest one.
     */
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData       = new MutableLiveData<>();
    public MutableLiveData<BaseBean<MerchantApplyBean>> mMerchantDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<UserInfoBean>> mUserInfoLiveData = new MutableLiveData<>();

    /**
     * locations goes into the signed map and is also sent as its own argument, so the signature
     * covers exactly what is sent.
     */
    public void advert(String locations) {
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("locations", locations);
        map.put("nonce_str", nonce_str);
        // The signature covers only the entries put in the map above; the same locations and nonce
        // values are then passed to the request.
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).advert(locations, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<AdvertBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures end here instead of in onNext, so
                        // mAdvertLiveData keeps its last value.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<AdvertBean>> bean) {
                        // Only code 200 counts as success; for any other code, msg is what the
                        // fragment shows as a toast.
                        if (bean.code == 200) {
                            mAdvertLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    public void merchantDetail(String userId) {
        // Unlike advert, this checks the connection itself, so a call through MERCHANT_REFRESH
        // also gets a toast offline and posts nothing.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("userId", userId);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).merchantDetail(userId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantApplyBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MerchantApplyBean> bean) {
                        if (bean.code == 200) {
                            // Only successful responses reach the fragment's observer, which then
                            // reads stateCode to decide how the offline tile behaves.
                            mMerchantDetailLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * Called by the fragment when a merchant record has applyState "5". It follows the same
     * signed-request pattern, keyed on userId.
     */
    public void getUserInfo(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("userId", userId);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).userInfo(userId, nonce_str, sign)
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
                            // The fragment saves this record and restarts on TabUI, so only code
                            // 200 can trigger that restart.
                            mUserInfoLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }
}
