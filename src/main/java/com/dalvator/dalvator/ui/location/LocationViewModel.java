/*
 * Fetches the two lists the location screen shows, opened cities and nearby stores, from the API
 * and hands them over through two LiveData fields. Both requests follow the same path: skip with a
 * toast when offline, show the loading dialog, sign a nonce plus the request parameters, run the
 * call on the IO scheduler and deliver on the main thread. A response with code 200 is posted to
 * the matching LiveData. Any other code, or a thrown error, goes to the inherited error LiveData
 * as a message string.
 */
package com.dalvator.dalvator.ui.location;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.NearbyMerchantBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationViewModel extends BaseViewModel {

    /**
     * Holds the whole response wrapper, not just the list; the screen reads its data field and
     * ignores a null one.
     */
    public MutableLiveData<BaseBean<List<CityBean>>> mCityOpenedTypeLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseBean<List<NearbyMerchantBean>>> mNearbyMerchantLiveData = new MutableLiveData<>();

    //已开通城市
    public void cityOpened() {
        // When offline, nothing is requested and the dialog is never shown, so the screen keeps
        // its previous list.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The dialog is hidden in onCompleted or onError, whichever ends the stream.
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("nonce_str", nonceStr);
        // The signature covers only the nonce, which is the same value sent with the call.
        String sign = ApiManager.generateSignature(map);
        // addSubscribe hands the subscription to the inherited base class.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).cityOpened(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CityBean>>>() {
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
                    public void onNext(BaseBean<List<CityBean>> listBaseBean) {
                        // A non-200 code still completes the stream normally, so onCompleted hides
                        // the dialog while the msg goes to the error LiveData.
                        if (listBaseBean.code == 200) {
                            mCityOpenedTypeLiveData.postValue(listBaseBean);
                        } else {
                            error.postValue(listBaseBean.msg);
                        }
                    }
                }));
    }

    //附近门店list
    public void nearbyMerchant(double longitudeParam, double latitudeParam) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // The signed map holds the same longitude, latitude and nonce values that are passed to
        // the call, so the signature covers every value this request sends.
        map.put("longitudeParam", longitudeParam);
        map.put("latitudeParam", latitudeParam);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).nearbyMerchant(longitudeParam, latitudeParam, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<NearbyMerchantBean>>>() {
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
                    public void onNext(BaseBean<List<NearbyMerchantBean>> listBaseBean) {
                        if (listBaseBean.code == 200) {
                            mNearbyMerchantLiveData.postValue(listBaseBean);
                        } else {
                            error.postValue(listBaseBean.msg);
                        }
                    }
                }));
    }
}
