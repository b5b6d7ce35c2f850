/*
 * Drives a card-writing flow for one order by sending signed network requests and publishing each
 * outcome to LiveData fields that the UI observes. Each public method first checks connectivity.
 * It then builds a parameter map with the order number and a fresh nonce, signs the map through
 * ApiManager, and subscribes to the matching ApiService call on an IO thread, with callbacks
 * delivered on the main thread. A response counts as a success when its code is 200 and, for every
 * call except writeCardOperate, its data's stateCode is 0. The successful bean goes to that
 * method's own LiveData and failure text goes to an error channel. No state is kept between calls,
 * so the order of the steps is decided by the caller.
 */
package com.dalvator.dalvator.ui.select;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.WriteCardBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *    desc: 写卡
 */

public class WriteCardViewModel extends BaseViewModel {


    /**
     * Receives the bean from getIMSI, and only when the server code is 200 and stateCode is 0.
     */
    public MutableLiveData<BaseBean<WriteCardBean>> mIMSILiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<WriteCardBean>> mWriteCardApplyLiveData = new MutableLiveData<>();
    /**
     * Shared failure channel for every method except getIMSI. It carries the server's msg, the
     * data's stateMsg or an exception message, and any of these may be null.
     */
    public MutableLiveData<String> mErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mCardActivateCompleteLiveData = new MutableLiveData<>();
    /**
     * Posted whenever the code is 200, whatever the Boolean inside is, so observers must read data
     * themselves to tell true from false.
     */
    public MutableLiveData<BaseBean<Boolean>> mWriteCardOperateLiveData = new MutableLiveData<>();
    /**
     * The submit, refund and cancel results each have their own LiveData, so one observer can tell
     * which call finished even though all three carry a StatusBean.
     */
    public MutableLiveData<BaseBean<StatusBean>> mWriteCardSubmitLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mWriteCardRefundLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mWriteCardCancelLiveData = new MutableLiveData<>();

    /**
     * 根据订单号获取IMSI
     */
    public void getIMSI(String orderNo) {
        // When offline the method returns before the dialog is shown and before any request is
        // built, so only the toast signals the failure and no LiveData changes.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        // The loading dialog opened here is closed in onCompleted or onError. RxJava 1 delivers
        // exactly one of these terminal events, so the dialog is closed once per request.
        showDialog.setValue(true, "\u52a0\u8f7d\u4e2d...");
        // A new nonce is made for each call, so two requests for the same order produce different
        // signatures.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("orderNo", orderNo);
        param.put("nonce_str", nonce_str);
        // The signature is computed over the map, but orderNo, nonce_str and sign are passed as
        // separate arguments below, so the map entries and the arguments must hold the same
        // values.
        String sign = ApiManager.generateSignature(param);
        // subscribeOn runs the network call on the IO scheduler, and observeOn moves the callbacks
        // to the main thread, where the dialog is updated.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardIMSI(orderNo, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<WriteCardBean>>() {
                    @Override
                    public void onCompleted() {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        // Failures here go to the inherited error LiveData, not mErrorLiveData, so
                        // observers of mErrorLiveData do not see getIMSI errors.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<WriteCardBean> baseBean) {
                        // Three checks decide the outcome. With code 200 and stateCode 0 the bean
                        // is posted. With code 200 and stateCode 3, stateMsg is posted as an
                        // error. With code 500, msg is posted. With code 200 and null data nothing
                        // is posted, though onCompleted still closes the dialog.
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mIMSILiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 写卡申请
     */
    public void writeCardApply(String orderNo, String iccId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        showDialog.setValue(true, "\u52a0\u8f7d\u4e2d...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("orderNo", orderNo);
        // iccId goes into the signed map as well as into the call, so it is covered by the
        // signature next to orderNo and nonce_str.
        param.put("iccId", iccId);
        param.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(param);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardApply(orderNo, iccId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<WriteCardBean>>() {
                    @Override
                    public void onCompleted() {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        // The exception message, which may be null, is posted as the error text,
                        // and the dialog is already closed on this path.
                        mErrorLiveData.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<WriteCardBean> baseBean) {
                        // This uses the same code/stateCode rule as getIMSI, but both kinds of
                        // failure are posted to mErrorLiveData.
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mWriteCardApplyLiveData.postValue(baseBean);
                                } else {
                                    mErrorLiveData.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            mErrorLiveData.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 卡激活完成
     */
    public void cardActivateComplete(String orderNo, String identityCode, String custName, String identityAddress) {
        // No loading dialog is shown in this method, which is why onCompleted below is empty and
        // onError only posts the message.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("orderNo", orderNo);
        param.put("identityCode", identityCode);
        param.put("custName", custName);
        param.put("identityAddress", identityAddress);
        param.put("nonce_str", nonce_str);
        // The signature is made before "sign" is put into the map, so it covers only the five
        // other keys. Putting sign in first would make it part of its own input.
        String sign = ApiManager.generateSignature(param);
        param.put("sign", sign);
        // Unlike the other methods, the whole map, sign included, is serialized to one JSON string
        // and sent as the request body instead of as separate arguments.
        String jsonParam = JSONObject.toJSONString(param);
        // convertToRequestBody wraps the JSON string for merchantCardActivateComplete, and the
        // endpoint reads every field from that body.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCardActivateComplete(ApiManager.convertToRequestBody(jsonParam))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
                    // Left empty because this call never opened a dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mErrorLiveData.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    // A success needs code 200, non-null data and stateCode 0. Any
                                    // other stateCode posts stateMsg to mErrorLiveData instead.
                                    mCardActivateCompleteLiveData.postValue(baseBean);
                                } else {
                                    mErrorLiveData.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            mErrorLiveData.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 服务器写卡
     */
    public void writeCardOperate(String orderNo) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        showDialog.setValue(true, "\u52a0\u8f7d\u4e2d...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("orderNo", orderNo);
        param.put("nonce_str", nonce_str);
        // The signed map holds only orderNo and nonce_str, the same two values passed to
        // writeCardOperate next to the signature.
        String sign = ApiManager.generateSignature(param);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardOperate(orderNo, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onCompleted() {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        mErrorLiveData.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<Boolean> baseBean) {
                        // No data or stateCode check is made here, so a 200 response with null or
                        // false data is still posted as a result.
                        if (baseBean.code == 200) {
                            mWriteCardOperateLiveData.postValue(baseBean);
                        } else {
                            // A non-200 code sends the server msg to mErrorLiveData, and
                            // onCompleted then closes the dialog.
                            mErrorLiveData.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 写入成功
     */
    public void writeCardSubmit(String orderNo) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        showDialog.setValue(true, "\u52a0\u8f7d\u4e2d...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("orderNo", orderNo);
        param.put("nonce_str", nonce_str);
        // The signing steps match writeCardOperate: orderNo plus a fresh nonce, with the signature
        // passed as its own argument.
        String sign = ApiManager.generateSignature(param);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardSubmit(orderNo, nonce_str, sign)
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
                        mErrorLiveData.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                // Only stateCode 0 reaches mWriteCardSubmitLiveData. A non-zero
                                // code posts stateMsg, and a null data field posts nothing.
                                if (baseBean.data.stateCode == 0) {
                                    mWriteCardSubmitLiveData.postValue(baseBean);
                                } else {
                                    mErrorLiveData.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            mErrorLiveData.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 写入失败
     */
    public void writeCardRefund(String orderNo) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        showDialog.setValue(true, "\u52a0\u8f7d\u4e2d...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("orderNo", orderNo);
        param.put("nonce_str", nonce_str);
        // The map is signed the same way as for submit, and a different endpoint, writeCardRefund,
        // receives it.
        String sign = ApiManager.generateSignature(param);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardRefund(orderNo, nonce_str, sign)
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
                        mErrorLiveData.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                // The rule matches writeCardSubmit: stateCode 0 goes to
                                // mWriteCardRefundLiveData, and anything else non-null goes to
                                // mErrorLiveData as stateMsg.
                                if (baseBean.data.stateCode == 0) {
                                    mWriteCardRefundLiveData.postValue(baseBean);
                                } else {
                                    mErrorLiveData.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            mErrorLiveData.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 取消写卡
     */
    public void writeCardCancel(String orderNo) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("\u54ce\u5466,\u8c8c\u4f3c\u65ad\u7f51\u4e86");
            return;
        }
        showDialog.setValue(true, "\u52a0\u8f7d\u4e2d...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("orderNo", orderNo);
        param.put("nonce_str", nonce_str);
        // The signature covers orderNo and nonce_str, and the same values go to writeCardCancel as
        // separate arguments.
        String sign = ApiManager.generateSignature(param);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .writeCardCancel(orderNo, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
                    @Override
                    public void onCompleted() {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed before the error is posted, so an observer that
                        // reacts to the error finds it already gone.
                        showDialog.setValue(false);
                        mErrorLiveData.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                // A cancel counts as done only for stateCode 0. A 200 response
                                // with null data posts to neither LiveData.
                                if (baseBean.data.stateCode == 0) {
                                    mWriteCardCancelLiveData.postValue(baseBean);
                                } else {
                                    mErrorLiveData.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            mErrorLiveData.postValue(baseBean.msg);
                        }
                    }
                }));
    }
}
