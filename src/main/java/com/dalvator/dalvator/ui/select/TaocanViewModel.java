/*
 * Requests recommended products for a number, the details of one product, a price calculation and
 * an order confirmation, and publishes each successful result in its own LiveData. Every method
 * follows the same path: a connectivity check, then a nonce and signature over the parameters,
 * then an ApiService call on the io scheduler with the callbacks on the main thread. Errors and
 * non-200 codes go to the inherited error LiveData. The calculation and confirmation also need
 * data.stateCode 0 before posting. confirm sends the signed map, with sign added, as a JSON body
 * instead of separate arguments.
 */
package com.dalvator.dalvator.ui.select;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.bean.ProductBean;
import com.dalvator.dalvator.bean.ProductRecommendBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaocanViewModel extends BaseViewModel {

    /**
     * These receive only successful responses, so an observer never sees a failed body here.
     */
    public MutableLiveData<BaseBean<List<ProductRecommendBean>>> mProductRecommendLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<ProductBean>> mProductLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<CalculateBean>> mProductCalculateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<OrderBean>> mConfirmLiveData = new MutableLiveData<>();

    public void productRecommend(String number) {

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // Only productRecommend and confirm raise the loading dialog, and both clear it in
        // onCompleted and onError.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("number", number);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .productRecommend(number, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<ProductRecommendBean>>>() {

                    @Override
                    public void onCompleted() {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        // On failure the dialog is cleared first, then the exception message is
                        // sent to error.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<ProductRecommendBean>> baseBean) {
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            mProductRecommendLiveData.postValue(baseBean);
                        }
                    }
                }));
    }

    /**
     * No loading dialog is shown for this request, so its onCompleted has nothing to reset.
     */
    public void product(String mainId, String recommendId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("mainId", mainId);
        treeMap.put("recommendId", recommendId);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .product(mainId, recommendId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ProductBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<ProductBean> baseBean) {
                        if (baseBean.code != 200) {
                            // A non-200 code sends the body's msg to error and leaves
                            // mProductLiveData unchanged.
                            error.postValue(baseBean.msg);
                        } else {
                            mProductLiveData.postValue(baseBean);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    public void productCalculate(String number, String mainId, String optionalIds, String billId, String bill) {

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("number", number);
        treeMap.put("mainId", mainId);
        treeMap.put("optionalIds", optionalIds);
        treeMap.put("billId", billId);
        treeMap.put("bill", bill);
        // couponIds is fixed locally and is both signed and passed to the endpoint. The signed
        // values and the sent values must stay identical.
        String couponIds = "";//优惠券id
        treeMap.put("couponIds", couponIds);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .productCalculate(number, mainId, optionalIds, billId, bill, couponIds, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CalculateBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CalculateBean> baseBean) {
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            // A null data posts nothing, neither result nor error. A stateCode
                            // other than 0 reports stateMsg instead of posting the calculation.
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mProductCalculateLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    public void confirm(String number, String merchantId, String mainId, String optionalId, String billId, String bill) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("number", number);
        treeMap.put("merchantId", merchantId);
        treeMap.put("mainId", mainId);
        treeMap.put("optionalId", optionalId);
        treeMap.put("billId", billId);
        treeMap.put("bill", bill);
        // actType, useCoupon and useVoucher are fixed here. Being in the map, they are signed and
        // also serialized into the request body.
        treeMap.put("actType", 1);
        treeMap.put("useCoupon", 0);
        treeMap.put("useVoucher", 0);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        // sign is added only after generateSignature has run, so it is not part of the signed
        // input but is part of the JSON body.
        treeMap.put("sign", sign);
        // fastjson serializes the whole map, so every key put above becomes a body field. Adding a
        // key changes both the signature and the body.
        String json = JSONObject.toJSONString(treeMap);
        // The JSON string is wrapped by ApiManager.convertToRequestBody and posted as the body of
        // writeCardConfirm.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardConfirm(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<OrderBean>>() {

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
                    public void onNext(BaseBean<OrderBean> baseBean) {
                        // A non-200 code sends msg to error. The dialog is still cleared by
                        // onCompleted.
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            if (baseBean.data != null) {
                                // The order is posted only when data is present and stateCode is
                                // 0. Otherwise stateMsg is reported, and a null data posts
                                // nothing.
                                if (baseBean.data.stateCode == 0) {
                                    mConfirmLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        }
                    }
                }));
    }
}
