/*
 * Backs a partner application screen with four signed requests: advert banners, one city's detail,
 * the province list and the application itself. Each public method builds a parameter map from
 * ApiManager holding a fresh nonce plus the request fields, signs that map and calls ApiService on
 * the io scheduler, with results handled on the main thread. A response with code 200 is posted to
 * one of the four LiveData fields below, and any other code or a thrown error is posted to the
 * inherited error LiveData. cityDetail, pca and partnerApply also show the inherited showDialog
 * while their request runs and hide it when the stream ends.
 */
package com.dalvator.dalvator.ui.merchant_c.partner;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.dalvator.dalvator.bean.ProvinceBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartnerViewModel extends BaseViewModel {

    /**
     * Province list from pca(); written only when the response code is 200.
     */
    public MutableLiveData<BaseBean<List<ProvinceBean>>> mPCALiveData = new MutableLiveData<>();

    /**
     * Detail for the city passed to cityDetail(); written only on code 200.
     */
    public MutableLiveData<BaseBean<CityBean>> mCityDetailLiveData = new MutableLiveData<>();

    /**
     * Adverts for the locations passed to advert(); written only on code 200.
     */
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();

    /**
     * Application result; written only when code is 200 and data.stateCode is 0.
     */
    public MutableLiveData<BaseBean<MerchantApplyBean>> mPartnerApplyLiveData = new MutableLiveData<>();

    /**
     * Unlike the other requests, this one shows no loading dialog, so a failure is seen only
     * through the error LiveData.
     */
    public void advert(String locations) {
        // When offline, a toast is shown and the method returns before any request, so no LiveData
        // changes.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The values put in the map are the same ones passed to advert(), so the signature is
        // computed over exactly the parameters that are sent.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("locations", locations);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        // Runs the request on the io scheduler and delivers callbacks on the main thread; the
        // subscription is handed to the base class through addSubscribe.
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
                    public void onNext(BaseBean<List<AdvertBean>> baseBean) {
                        // A code other than 200 is treated as a failure, and the server's msg goes
                        // to error instead of the data LiveData.
                        if (baseBean.code == 200) {
                            mAdvertLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    public void cityDetail(String cityName) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The dialog is shown only after the connectivity check passes, so the offline return
        // never leaves it open.
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("cityName", cityName);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .cityDetail(cityName, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CityBean>>() {
                    @Override
                    public void onCompleted() {
                        // An RxJava stream ends with either onCompleted or onError, so hiding the
                        // dialog in both closes it exactly once.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CityBean> cityBeanBaseBean) {
                        if (cityBeanBaseBean.code == 200) {
                            mCityDetailLiveData.postValue(cityBeanBaseBean);
                        } else {
                            error.postValue(cityBeanBaseBean.msg);
                        }
                    }
                }));
    }

    public void pca() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // The map holds the boolean true, matching the literal true passed to pca(); changing one
        // without the other would make the signature differ from the sent value.
        map.put("flag", true);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .pca(true, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<ProvinceBean>>>() {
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
                    public void onNext(BaseBean<List<ProvinceBean>> listBaseBean) {
                        if (listBaseBean.code == 200) {
                            mPCALiveData.postValue(listBaseBean);
                        } else {
                            error.postValue(listBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Checks input in a fixed order and stops at the first failure with a toast, so at most one
     * message is shown per call.
     */
    public void partnerApply(String userId, String applyMethod, String userName, String phone,
                             String addressShipping, String invitationCodeStaff,
                             String userProvinceId, String userCityId, String userAreaId) {
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShort("请输入您的姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入您的联系电话");
            return;
        }
        // A phone number that is present but fails RegexUtils' simple mobile pattern is rejected
        // before any request.
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShort("输入的联系电话不规范");
            return;
        }
        // applyMethod "0" requires a shipping address; "1" requires an invitation code and then a
        // shop address in the same field; any other value skips both checks. The region ids are
        // never checked.
        if ("0".equals(applyMethod)) {
            if (TextUtils.isEmpty(addressShipping)) {
                ToastUtils.showShort("请输入您的邮寄地址");
                return;
            }
        } else if ("1".equals(applyMethod)) {
            if (TextUtils.isEmpty(invitationCodeStaff)) {
                ToastUtils.showShort("请输入邀请码");
                return;
            }
            if (TextUtils.isEmpty(addressShipping)) {
                ToastUtils.showShort("请输入您的店铺地址");
                return;
            }
        }
        // Connectivity is checked after validation, so input errors are still reported while
        // offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("userId", userId);
        map.put("applyMethod", applyMethod);
        map.put("userName", userName);
        map.put("phone", phone);
        map.put("addressShipping", addressShipping);
        map.put("invitationCodeStaff", invitationCodeStaff);
        map.put("userProvinceId", userProvinceId);
        map.put("userCityId", userCityId);
        map.put("userAreaId", userAreaId);
        map.put("nonce_str", nonceStr);
        // The signature covers every field including the nonce, and is computed before "sign" is
        // put in the map, so the sign value is not part of what it signs.
        String sign = ApiManager.generateSignature(map);
        map.put("sign", sign);
        // Unlike the other requests, the whole map, sign included, is serialized with fastjson and
        // sent as one request body built by convertToRequestBody.
        String json = JSONObject.toJSONString(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantApply(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantApplyBean>>() {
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
                    public void onNext(BaseBean<MerchantApplyBean> merchantApplyBeanBaseBean) {
                        // Two levels of status: code 200 means the call went through, then
                        // data.stateCode 0 means the application was accepted and any other
                        // stateCode posts data.stateMsg to error. If data is null at code 200,
                        // nothing is posted and only onCompleted hides the dialog.
                        if (merchantApplyBeanBaseBean.code == 200) {
                            if (merchantApplyBeanBaseBean.data != null) {
                                if (merchantApplyBeanBaseBean.data.stateCode == 0) {
                                    mPartnerApplyLiveData.postValue(merchantApplyBeanBaseBean);
                                } else {
                                    error.postValue(merchantApplyBeanBaseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(merchantApplyBeanBaseBean.msg);
                        }
                    }
                }));
    }
}
