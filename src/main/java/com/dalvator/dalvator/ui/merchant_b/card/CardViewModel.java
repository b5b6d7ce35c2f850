/*
 * Fetches and submits merchant card data for white cards and physical cards, plus the province
 * list, and hands each result to the screen through LiveData. Every public method builds a fresh
 * nonce, signs a map of its request values, calls an ApiService endpoint on the IO scheduler and
 * handles the reply on the Android main thread. A reply with code 200 is posted to the LiveData
 * field for that request. Any other code, any thrown exception and, for the calculate and two
 * submit calls, a non-zero stateCode goes to the inherited error stream instead. Some methods
 * first check connectivity and some show the shared loading dialog, so the methods differ in what
 * the user sees when offline or waiting.
 */
package com.dalvator.dalvator.ui.merchant_b.card;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.CardApplyBean;
import com.dalvator.dalvator.bean.CardCategoryBean;
import com.dalvator.dalvator.bean.CardDataBean;
import com.dalvator.dalvator.bean.CardProductBean;
import com.dalvator.dalvator.bean.CardSegmentCostBean;
import com.dalvator.dalvator.bean.ProvinceBean;
import com.dalvator.dalvator.bean.response.CardRecordResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gives each request its own LiveData so a screen can observe each result on its own. Failures
 * from every request share the one inherited error stream, so an observer of error cannot tell
 * from the value alone which call failed.
 */
public class CardViewModel extends BaseViewModel {

    /**
     * Record results are posted as the whole envelope, so observers can read code and msg as well
     * as data. The physical-card records use the separate mCardRecordLiveData field, which has the
     * same type.
     */
    public MutableLiveData<BaseBean<CardRecordResponse>> mWhiteCardRecordLiveData = new MutableLiveData<>();//白卡申请记录数据
    public MutableLiveData<BaseBean<CardDataBean>> mWhiteCardDataLiveData = new MutableLiveData<>();//白卡数据
    /**
     * For white cards the usage and cost list comes back from one request keyed only by brand.
     * Physical cards split this into mCardSegmentLiveData and mCardCostLiveData, filled by two
     * requests.
     */
    public MutableLiveData<BaseBean<List<CardSegmentCostBean>>> mWhiteCardSegmentLiveData = new MutableLiveData<>();//白卡用量/费用
    public MutableLiveData<BaseBean<CalculateBean>> mPaymentCalculateLiveData = new MutableLiveData<>();//白卡费用计算
    public MutableLiveData<BaseBean<CardApplyBean>> mWhiteCardPaymentLiveData = new MutableLiveData<>();//白卡提交
    public MutableLiveData<BaseBean<CardRecordResponse>> mCardRecordLiveData = new MutableLiveData<>();//实体卡申请记录数据
    public MutableLiveData<BaseBean<List<CardCategoryBean>>> mCardCategoryLiveData = new MutableLiveData<>();//实体卡分类
    public MutableLiveData<BaseBean<List<CardProductBean>>> mCardProductLiveData = new MutableLiveData<>();//实体卡列表
    public MutableLiveData<BaseBean<CardProductBean>> mCardDataLiveData = new MutableLiveData<>();//实体卡数据
    public MutableLiveData<BaseBean<List<String>>> mCardSegmentLiveData = new MutableLiveData<>();//实体卡档位
    public MutableLiveData<BaseBean<List<CardSegmentCostBean>>> mCardCostLiveData = new MutableLiveData<>();//实体卡费用
    public MutableLiveData<BaseBean<CardApplyBean>> mCardPaymentLiveData = new MutableLiveData<>();//实体卡提交
    /**
     * Filled by pca, whose request always sends flag as true.
     */
    public MutableLiveData<BaseBean<List<ProvinceBean>>> mPCALiveData = new MutableLiveData<>();//省

    /**
     * 白卡申请记录
     *
     * @param pageNum    页码
     * @param pageSize   分页大小
     * @param merchantId 商户号
     * @param isOver     订单状态
     * @param startDate  开始日期
     * @param endDate    结束日期
     */
    public void whiteCardRecord(int pageNum, int pageSize, String merchantId, String isOver, String startDate, String endDate) {
        // Unlike most methods below, there is no connectivity check or loading dialog here. An
        // offline call still reaches the network layer, and its failure arrives through onError
        // rather than as a toast.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("merchantId", merchantId);
        map.put("isOver", isOver);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("nonce_str", nonce_str);
        // The signature covers exactly the entries put above. The same values are then passed to
        // the endpoint as separate arguments together with nonce_str and sign, so any parameter
        // added to the call must also be put into the map or the signature will not cover it.
        String sign = ApiManager.generateSignature(map);

        // The request runs on the IO scheduler and its callbacks run on the main thread. The
        // returned subscription is passed to the inherited addSubscribe.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantWhiteCardRecord(pageNum, pageSize, merchantId, isOver, startDate, endDate, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardRecordResponse>>() {
                    // No dialog was shown for this request, so completion needs no action.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing exceptions land here. getMessage can return null,
                        // and error then receives that null.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CardRecordResponse> bean) {
                        // Only code 200 counts as success. For any other code, such as 500, the
                        // reply's msg goes to error and mWhiteCardRecordLiveData keeps its
                        // previous value.
                        if (bean.code == 200) {
                            mWhiteCardRecordLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 白卡数据
     */
    public void whiteCardData() {
        // When offline, a short toast is shown and the method returns before the dialog, nonce or
        // request is created. Nothing reaches error or any LiveData in that case.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // The dialog is shown before the request starts and is hidden in onCompleted or onError,
        // the two terminal callbacks. A non-200 reply passes through onNext, which does not hide
        // the dialog, so it relies on onCompleted to do so.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // Only nonce_str is put here, so the signature depends on nothing but the nonce and
        // whatever the map holds when it is created.
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantWhiteCardData(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardDataBean>>() {
                    @Override
                    public void onCompleted() {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both terminal paths hide the dialog, so a failed request does not leave
                        // it showing.
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CardDataBean> bean) {
                        if (bean.code == 200) {
                            mWhiteCardDataLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 白卡档位费用
     */
    public void whiteCardSegment(String brand) {
        // This method checks connectivity but shows no loading dialog, so onCompleted below has
        // nothing to undo.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // brand is both signed and sent exactly as received. No null or empty check happens before
        // it is put.
        map.put("brand", brand);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantWhiteCardSegment(brand, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CardSegmentCostBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<CardSegmentCostBean>> bean) {
                        if (bean.code == 200) {
                            mWhiteCardSegmentLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 白卡费用计算
     */
    public void paymentCalculate(String flag, String uuid, String count) {
        // This request shows no dialog, so a quick recalculation shows no loading indicator to the
        // user.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("flag", flag);
        map.put("uuid", uuid);
        // count is signed and sent as the string it arrives as. No numeric parsing or range check
        // happens here.
        map.put("count", count);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardCalculate(flag, uuid, count, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CalculateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CalculateBean> bean) {
                        // Success needs three things: code 200, non-null data and a stateCode of
                        // 0. For example, with code 200 and stateCode 3, data.stateMsg is posted
                        // to error instead.
                        if (bean.code == 200) {
                            // When code is 200 but data is null, neither mPaymentCalculateLiveData
                            // nor error receives anything, so an observer sees no result at all.
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mPaymentCalculateLiveData.postValue(bean);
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
     * 白卡提交
     */
    public void whiteCardPayment(String merchantId, String uuid, String count, String name, String phone, String addressProvince, String addressCity, String addressArea, String addressCode, String address, int payMethod, String paymentAmount) {
        // The offline check comes before the dialog is shown. Returning after showing it would
        // leave a dialog that no callback would ever hide.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("merchantId", merchantId);
        map.put("uuid", uuid);
        map.put("count", count);
        map.put("name", name);
        map.put("phone", phone);
        map.put("addressProvince", addressProvince);
        map.put("addressCity", addressCity);
        map.put("addressArea", addressArea);
        map.put("addressCode", addressCode);
        map.put("address", address);
        // payMethod goes into the map as a boxed int, while count and paymentAmount stay strings.
        // Each keeps its own type in the JSON body built below.
        map.put("payMethod", payMethod);
        map.put("paymentAmount", paymentAmount);
        map.put("nonce_str", nonce_str);
        // The signature is computed before sign itself is added, so it covers every field except
        // sign. Moving the next put above this line would make sign part of its own input.
        String sign = ApiManager.generateSignature(map);
        map.put("sign", sign);
        // Unlike the other calls, which pass each value as its own argument, here fastjson turns
        // the whole signed map, now including sign, into one JSON string. The fields sent are
        // exactly the map's entries.
        String json = JSONObject.toJSONString(map);
        // The JSON string is wrapped by ApiManager.convertToRequestBody and is the only argument
        // to merchantWhiteCardApply.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantWhiteCardApply(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardApplyBean>>() {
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
                    public void onNext(BaseBean<CardApplyBean> bean) {
                        // This uses the same three-step check as paymentCalculate. A code 200
                        // reply with null data posts nothing, although onCompleted still hides the
                        // dialog.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mWhiteCardPaymentLiveData.postValue(bean);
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
     * 实体卡申请记录
     *
     * @param pageNum    页码
     * @param pageSize   分页大小
     * @param merchantId 商户号
     * @param isOver     订单状态
     * @param startDate  开始日期
     * @param endDate    结束日期
     */
    public void cardRecord(int pageNum, int pageSize, String merchantId, String isOver, String startDate, String endDate) {
        // Mirrors whiteCardRecord field for field and differs only in the endpoint and the target
        // LiveData. Like it, this method has no connectivity check and no dialog.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("merchantId", merchantId);
        map.put("isOver", isOver);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardRecord(pageNum, pageSize, merchantId, isOver, startDate, endDate, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardRecordResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CardRecordResponse> bean) {
                        if (bean.code == 200) {
                            mCardRecordLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 实体卡品牌列表
     */
    public void cardCategory() {
        // Signed with only the nonce, like whiteCardData, but this method shows no loading dialog.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardCategory(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CardCategoryBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<CardCategoryBean>> bean) {
                        if (bean.code == 200) {
                            mCardCategoryLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 实体卡列表
     */
    public void cardProduct(String operatorId) {
        // There is no connectivity check here, so an offline call is reported through onError and
        // not by the toast that other methods use.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("operatorId", operatorId);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardProduct(operatorId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CardProductBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<CardProductBean>> bean) {
                        if (bean.code == 200) {
                            // The list is posted as received. An empty list with code 200 still
                            // counts as success and still triggers observers.
                            mCardProductLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 实体卡数据
     */
    public void cardData(String operatorId, String brand, String mainId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // The dialog shown here is hidden by the onCompleted and onError callbacks below. The
        // offline check above runs first, so it is never shown without a request.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("operatorId", operatorId);
        map.put("brand", brand);
        map.put("mainId", mainId);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardData(operatorId, brand, mainId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardProductBean>>() {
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
                    public void onNext(BaseBean<CardProductBean> bean) {
                        if (bean.code == 200) {
                            // Unlike the submit calls, nothing here checks data or a stateCode, so
                            // observers may receive code 200 with null data.
                            mCardDataLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 实体卡档位
     */
    public void cardSegment(String operatorId, String brand, String mainId, String pid, String cid) {
        // operatorId, brand, mainId, pid and cid are all signed and sent. cardCost signs the same
        // five values plus segment.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("operatorId", operatorId);
        map.put("brand", brand);
        map.put("mainId", mainId);
        map.put("pid", pid);
        map.put("cid", cid);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardSegment(operatorId, brand, mainId, pid, cid, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<String>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<String>> bean) {
                        if (bean.code == 200) {
                            // The whole envelope is posted, so observers unwrap the list
                            // themselves. An empty list is posted like any other success.
                            mCardSegmentLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 实体卡档位费用
     */
    public void cardCost(String operatorId, String brand, String mainId, String pid, String cid, String segment) {
        // This method checks connectivity but shows no dialog. segment is the only value it sends
        // beyond those that cardSegment sends.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("operatorId", operatorId);
        map.put("brand", brand);
        map.put("mainId", mainId);
        map.put("pid", pid);
        map.put("cid", cid);
        map.put("segment", segment);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        // The call arguments follow the same values that were signed above: operatorId, brand,
        // mainId, pid, cid, segment, nonce_str and sign.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardCost(operatorId, brand, mainId, pid, cid, segment, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<CardSegmentCostBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<CardSegmentCostBean>> bean) {
                        if (bean.code == 200) {
                            mCardCostLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 实体卡提交
     */
    public void cardPayment(String merchantId, String uuid, String count, String name, String phone, String addressProvince, String addressCity, String addressArea, String addressCode, String address, int payMethod, String paymentAmount) {
        // Builds the body in the same steps as whiteCardPayment. Only the endpoint and the
        // LiveData that receives success differ.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("merchantId", merchantId);
        map.put("uuid", uuid);
        map.put("count", count);
        map.put("name", name);
        map.put("phone", phone);
        map.put("addressProvince", addressProvince);
        map.put("addressCity", addressCity);
        map.put("addressArea", addressArea);
        map.put("addressCode", addressCode);
        map.put("address", address);
        map.put("payMethod", payMethod);
        map.put("paymentAmount", paymentAmount);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        // As in whiteCardPayment, sign is added only after the signature is computed over the
        // other fields, and then the whole map becomes the JSON body.
        map.put("sign", sign);
        String json = JSONObject.toJSONString(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardApply(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CardApplyBean>>() {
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
                    public void onNext(BaseBean<CardApplyBean> bean) {
                        // A code 200 reply with null data posts nothing. A stateCode other than 0
                        // sends data.stateMsg to error, and only stateCode 0 reaches
                        // mCardPaymentLiveData.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mCardPaymentLiveData.postValue(bean);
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
     * 省市区
     */
    public void pca() {
        // The offline check precedes the dialog, so an offline call only shows a toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // flag is put as a Boolean true, and the same literal true is passed to pca below, so the
        // signed value and the sent value match.
        map.put("flag", true);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .pca(true, nonce_str, sign)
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
                    public void onNext(BaseBean<List<ProvinceBean>> bean) {
                        // On code 200 the whole province list envelope is posted, and an empty
                        // list is still delivered. Any other code sends msg to error, and
                        // onCompleted then hides the dialog.
                        if (bean.code == 200) {
                            mPCALiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }
}
