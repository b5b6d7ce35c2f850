/*
 * Backs a profile-area screen with six signed network requests, each publishing its result to its
 * own LiveData field for the screen to observe. Every method builds a parameter map with a fresh
 * nonce and signs that map through ApiManager. It then sends the values with the nonce and
 * signature, either as separate call arguments or, for couponDraw, as one JSON body. Requests run
 * on the io scheduler and are delivered on the main thread. A reply with code 200 goes to the
 * method's LiveData, while any other code or a failed call is posted to the error LiveData
 * inherited from BaseViewModel, and only couponDraw drives the inherited loading dialog.
 */
package com.dalvator.dalvator.ui.mine_c;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CouponChildBean;
import com.dalvator.dalvator.bean.NearbyMerchantBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.response.MessageResponse;
import com.dalvator.dalvator.bean.response.NumberResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineCViewModel extends BaseViewModel {

    /**
     * Each field is written only from the onNext of one request method (number feeds two of them),
     * and only with replies whose code is 200; a failed request leaves the previous value in
     * place.
     */
    public MutableLiveData<BaseBean<MessageResponse>> mMessageLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<NumberResponse>> mNumberLiveData = new MutableLiveData<>();
    /**
     * Receives the same kind of number reply as mNumberLiveData, but only when number is called
     * with operateType 1 instead of 0.
     */
    public MutableLiveData<BaseBean<NumberResponse>> mNumberExchangeLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<NearbyMerchantBean>>> mNearbyMerchantLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<CouponChildBean>>> mCouponLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mCouponDrawLiveData = new MutableLiveData<>();

    /**
     * Always requests the first page of ten messages, with no paging. When offline it shows a
     * short toast and returns before any request, so no LiveData changes.
     */
    public void message(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // page and pageSize are fixed locals but still go into the signed map and the call,
        // because the endpoint takes them as parameters.
        int page = 1;
        int pageSize = 10;
        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("pageNum",page);
        params.put("pageSize",pageSize);
        params.put("userId",userId);
        params.put("nonce_str",nonceStr);
        // The signature is computed over exactly these four map entries, and the same values are
        // then passed one by one to message, so what is sent stays in step with what was signed.
        String sign = ApiManager.generateSignature(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .message(page, pageSize, userId, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MessageResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call surfaces only as the throwable's message on the shared
                        // error LiveData; mMessageLiveData is not touched.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MessageResponse> bean) {
                        // code is the server's status in the reply body. Anything but 200 is
                        // reported through error with the server's msg, and the data LiveData
                        // keeps its previous value.
                        if (bean.code == 200) {
                            mMessageLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * operateType only picks which LiveData receives a successful reply: 0 posts to
     * mNumberLiveData, 1 to mNumberExchangeLiveData, and any other value drops the reply. It is
     * never put in the map or sent.
     */
    public void number(int operateType,String cid,String flag) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("cid",cid);
        params.put("flag",flag);
        params.put("nonce_str",nonceStr);
        // The sign covers cid, flag and nonce_str only. The first two arguments of the number call
        // are passed as null and are not part of the signed map.
        String sign = ApiManager.generateSignature(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .number(null, null, cid, flag, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<NumberResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<NumberResponse> bean) {
                        if (bean.code == 200) {
                            if (operateType == 0) {
                                mNumberLiveData.postValue(bean);
                            } else if (operateType == 1) {
                                mNumberExchangeLiveData.postValue(bean);
                            }
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * Takes the locations string as given and receives the whole advert list for it in one reply,
     * with no paging.
     */
    public void advert(String locations) {
        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("locations",locations);
        params.put("nonce_str",nonceStr);
        String sign = ApiManager.generateSignature(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .advert(locations, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
     * Longitude comes first both in the map and in the call, so swapping the two arguments would
     * sign and send swapped coordinates without any error.
     */
    public void nearbyMerchant(double longitudeParam, double latitudeParam) {
        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("longitudeParam",longitudeParam);
        params.put("latitudeParam",latitudeParam);
        params.put("nonce_str",nonceStr);
        String sign = ApiManager.generateSignature(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .nearbyMerchant(longitudeParam, latitudeParam,nonceStr,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<NearbyMerchantBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<NearbyMerchantBean>> bean) {
                        if (bean.code == 200) {
                            mNearbyMerchantLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }


    /**
     * Loads the user's coupon list in one request with no paging. Offline it only shows the toast.
     */
    public void coupon(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("userId",userId);
        params.put("nonce_str",nonceStr);
        String sign = ApiManager.generateSignature(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .coupon(userId,nonceStr,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CouponChildBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<CouponChildBean>> bean) {
                        if (bean.code == 200) {
                            mCouponLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * Unlike the other requests, this one is sent as a JSON body with the sign inside it, and it
     * keeps a loading dialog open while the request runs.
     */
    public void couponDraw(String userId, String couponId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The dialog opened here is closed by whichever of onCompleted or onError ends the stream,
        // so both the success path and the failure path hide it.
        showDialog.setValue(true,"加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("userId",userId);
        params.put("couponId",couponId);
        params.put("nonce_str",nonceStr);
        // generateSignature runs before the put, so the sign is computed over userId, couponId and
        // nonce_str only. It is then added to the same map that becomes the JSON body.
        params.put("sign",ApiManager.generateSignature(params));
        String json = JSONObject.toJSONString(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .couponDraw(ApiManager.convertToRequestBody(json))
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
                    public void onNext(BaseBean<StatusBean> bean) {
                        // Success needs two checks: code 200 for the call, then stateCode 0 for
                        // the draw itself. A non-zero stateCode reports stateMsg through error,
                        // and a 200 reply with null data posts nothing at all.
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

}
