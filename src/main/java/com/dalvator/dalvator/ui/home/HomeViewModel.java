/*
 * Fetches home-screen data (city detail, number types and filters, number lists, adverts and
 * coupons) and hands each result to the screen through its own LiveData. Every request follows the
 * same path: it creates a nonce, puts the request parameters and "nonce_str" into a map, signs
 * that map with ApiManager.generateSignature, and sends the values, nonce and sign through
 * ApiService. The call runs on the io scheduler and its callbacks arrive on the main thread. A
 * response with code 200 goes to that request's LiveData; any other code, or a transport error,
 * goes to the inherited error LiveData as text. Some requests also show and hide the inherited
 * loading dialog.
 */
package com.dalvator.dalvator.ui.home;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.CouponPresentBean;
import com.dalvator.dalvator.bean.NumberFilterBean;
import com.dalvator.dalvator.bean.NumberTypeBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.response.NumberResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeViewModel extends BaseViewModel {
    /**
     * Each LiveData receives only responses whose code is 200; failures never reach these and go
     * to the error LiveData instead.
     */
    public MutableLiveData<BaseBean<CityBean>> mCityDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<NumberTypeBean>>> mNumberTypeLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<NumberFilterBean>>> mNumberFilterLiveData = new MutableLiveData<>();
    /**
     * This field and the five below it receive number() results, picked by its operateType
     * argument in declaration order: 0 for this one and 5 for mNumberPreferentialExchangeLiveData.
     */
    public MutableLiveData<BaseBean<NumberResponse>> mNumberLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<NumberResponse>> mNumberChoiceLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<NumberResponse>> mNumberPreferentialLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<NumberResponse>> mNumberExchangeLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<NumberResponse>> mNumberChoiceExchangeLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<NumberResponse>> mNumberPreferentialExchangeLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertMenuLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<CouponPresentBean>> mCouponPresentLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mCouponDrawLiveData = new MutableLiveData<>();

    /**
     * Signs cityName and the nonce, and posts the city detail. The loading dialog is shown before
     * the call and hidden in both onCompleted and onError, because an Rx Observer gets exactly one
     * of those two.
     */
    public void cityDetail(String cityName) {
        // With no connection the method only shows a toast and returns, so neither the dialog nor
        // any LiveData is touched.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("cityName", cityName);
        parameter.put("nonce_str", nonceStr);
        // The sign covers exactly the keys in the map, so a parameter passed to the service call
        // but left out of the map would not be signed.
        String sign = ApiManager.generateSignature(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .cityDetail(cityName, nonceStr, sign)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<CityBean>>() {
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
                public void onNext(BaseBean<CityBean> bean) {
                    // A decoded response with a code other than 200 is not an Rx error: onNext
                    // sends its msg to error and onCompleted still runs.
                    if (bean.code == 200) {
                        mCityDetailLiveData.postValue(bean);
                    } else {
                        error.postValue(bean.msg);
                    }
                }
            }));
    }

    /**
     * Requests the number type list. It signs only the nonce and shows no loading dialog, so it
     * can run alongside a dialog-showing request without hiding that dialog.
     */
    public void numberType() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .numberType(nonceStr, sign)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<List<NumberTypeBean>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    error.postValue(e.getMessage());
                }

                @Override
                public void onNext(BaseBean<List<NumberTypeBean>> bean) {
                    if (bean.code == 200) {
                        mNumberTypeLiveData.postValue(bean);
                    } else {
                        error.postValue(bean.msg);
                    }
                }
            }));
    }

    /**
     * Requests the filter list for the given type; the int is put into the map as an Integer and
     * signed along with the nonce.
     */
    public void numberFilter(int type) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("type", type);
        parameter.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .numberFilter(type, nonceStr, sign)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<List<NumberFilterBean>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    error.postValue(e.getMessage());
                }

                @Override
                public void onNext(BaseBean<List<NumberFilterBean>> bean) {
                    if (bean.code == 200) {
                        mNumberFilterLiveData.postValue(bean);
                    } else {
                        error.postValue(bean.msg);
                    }
                }
            }));
    }

    /**
     * Loads a number list. operateType never goes into the request; it only chooses which of the
     * six LiveData fields receives the result.
     */
    public void number(int operateType, String type, String conditionIds, String cid, String flag) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        // Only non-empty parameters are added to the signed map, while all four are still passed
        // to the service call. For example, number(0, "", "3,5", null, "1") signs conditionIds,
        // flag and nonce_str and posts the result to mNumberLiveData.
        if (!TextUtils.isEmpty(type)) {
            parameter.put("type", type);
        }
        if (!TextUtils.isEmpty(conditionIds)) {
            parameter.put("conditionIds", conditionIds);
        }
        if (!TextUtils.isEmpty(cid)) {
            parameter.put("cid", cid);
        }
        if (!TextUtils.isEmpty(flag)) {
            parameter.put("flag", flag);
        }
        parameter.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .number(type, conditionIds, cid, flag, nonceStr, sign)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<NumberResponse>>() {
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
                public void onNext(BaseBean<NumberResponse> bean) {
                    // An operateType outside 0 to 5 with code 200 posts nothing anywhere, though
                    // the dialog is still hidden in onCompleted.
                    if (bean.code == 200) {
                        if (operateType == 0) {
                            mNumberLiveData.postValue(bean);
                        } else if (operateType == 1) {
                            mNumberChoiceLiveData.postValue(bean);
                        } else if (operateType == 2) {
                            mNumberPreferentialLiveData.postValue(bean);
                        } else if (operateType == 3) {
                            mNumberExchangeLiveData.postValue(bean);
                        } else if (operateType == 4) {
                            mNumberChoiceExchangeLiveData.postValue(bean);
                        } else if (operateType == 5) {
                            mNumberPreferentialExchangeLiveData.postValue(bean);
                        }
                    } else {
                        error.postValue(bean.msg);
                    }
                }
            }));
    }

    /**
     * Loads adverts for the given locations string. Unlike most requests here it skips the
     * connectivity check, so when offline the failure comes back through onError as an error
     * message rather than a toast.
     */
    public void advert(String locations) {
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("locations", locations);
        parameter.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .advert(locations, nonceStr, sign)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<List<AdvertBean>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    error.postValue(e.getMessage());
                }

                @Override
                public void onNext(BaseBean<List<AdvertBean>> bean) {
                    if (bean.code == 200) {
                        mAdvertLiveData.postValue(bean);
                    } else {
                        error.postValue(bean.msg);
                    }
                }
            }));
    }

    /**
     * Loads the advert menu, signed with the nonce only. Like advert() it has no connectivity
     * check and no loading dialog.
     */
    public void advertMenu() {
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .advertMenu(nonceStr, sign)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<List<AdvertBean>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    error.postValue(e.getMessage());
                }

                @Override
                public void onNext(BaseBean<List<AdvertBean>> bean) {
                    if (bean.code == 200) {
                        mAdvertMenuLiveData.postValue(bean);
                    } else {
                        error.postValue(bean.msg);
                    }
                }
            }));
    }

    /**
     * Requests the coupon to present, signed with the nonce only, without a dialog.
     */
    public void couponPresent() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .couponPresent(nonceStr, sign)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<CouponPresentBean>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    error.postValue(e.getMessage());
                }

                @Override
                public void onNext(BaseBean<CouponPresentBean> bean) {
                    if (bean.code == 200) {
                        mCouponPresentLiveData.postValue(bean);
                    } else {
                        error.postValue(bean.msg);
                    }
                }
            }));
    }

    /**
     * Claims a coupon for the user. Unlike the other requests, the parameters travel as a JSON
     * body instead of separate arguments.
     */
    public void couponDraw(String userId, String couponId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameter = ApiManager.newInstaceMap();
        parameter.put("userId", userId);
        parameter.put("couponId", couponId);
        parameter.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(parameter);
        // The sign is added only after generateSignature has run, so it is serialized into the
        // body but is not part of the data that gets signed.
        parameter.put("sign", sign);
        String jsonString = JSONObject.toJSONString(parameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .couponDraw(ApiManager.convertToRequestBody(jsonString))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                public void onNext(BaseBean<StatusBean> bean) {
                    // Success needs two levels: a code of 200 and then data.stateCode of 0; a
                    // non-zero stateCode sends data.stateMsg to error.
                    if (bean.code == 200) {
                        // When code is 200 but data is null, nothing is posted to either LiveData;
                        // only the dialog is hidden in onCompleted.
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
}
