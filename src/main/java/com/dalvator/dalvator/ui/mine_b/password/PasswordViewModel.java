/*
 * Sends withdrawal-password and phone-verification requests and publishes their results through
 * four LiveData fields. Each request builds a parameter map, adds a nonce and signs the map with
 * ApiManager.generateSignature. Three methods then add the sign and send the map as a JSON body;
 * verifyCode instead passes phone, nonce and sign as separate arguments. Calls run on the io
 * scheduler, deliver on the Android main thread and are registered through addSubscribe. Successes
 * go to the matching LiveData, and failures go to the inherited error LiveData as a message
 * string. Every method except verifyCode shows the loading dialog before sending and hides it in
 * onCompleted or onError.
 */
package com.dalvator.dalvator.ui.mine_b.password;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.VerifyCodeBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;
import com.zensavo.framework.utils.DigestUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordViewModel extends BaseViewModel {

    /**
     * Posted only when code is 200, data is non-null and stateCode is 0.
     */
    public MutableLiveData<BaseBean<StatusBean>> mWithdrawPasswordLiveData = new MutableLiveData<>();//提现密码
    /**
     * Posted for every code-200 response whatever data or stateCode hold, so observers must
     * inspect data.data themselves.
     */
    public MutableLiveData<BaseBean<StatusBean>> mWithdrawPasswordVerifyLiveData = new MutableLiveData<>();//提现密码校验
    public MutableLiveData<BaseBean<VerifyCodeBean>> mVerifyCodeLiveData = new MutableLiveData<>();//短信验证码
    public MutableLiveData<BaseBean<StatusBean>> mMobileNumberVerifyLiveData = new MutableLiveData<>();//验证码校验


    /**
     * 提现密码
     *
     * @param merchantId 用户id
     * @param type       密码修改类型 0添加  1修改
     * @param newPwd     新密码
     * @param oldPwd     旧密码
     */
    public void withdrawPassword(String merchantId, String type, String newPwd, String oldPwd) {
        // Connectivity is checked before the dialog opens, so an early return never leaves a
        // loading dialog showing.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        // The nonce goes into the map before signing so it is covered by the signature. The sign
        // itself is added only after generateSignature, so it is not part of the signed input.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> dataMap = ApiManager.newInstaceMap();
        dataMap.put("merchantId", merchantId);
        dataMap.put("type", type);
        // The password is hashed twice, as the MD5 of its MD5 result, so the plain text never
        // enters the map.
        dataMap.put("newPwd", DigestUtils.MD5(DigestUtils.MD5(newPwd)));
        // An empty oldPwd is left out entirely, so set and reset requests carry no oldPwd key;
        // PasswordUI passes "" for those modes.
        if (!TextUtils.isEmpty(oldPwd)) {
            dataMap.put("oldPwd", DigestUtils.MD5(DigestUtils.MD5(oldPwd)));
        }
        dataMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(dataMap);
        dataMap.put("sign", sign);
        // Serialized only after sign is added, so the body carries every parameter plus its
        // signature.
        String json = JSONObject.toJSONString(dataMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).merchantWithdrawPassword(ApiManager.convertToRequestBody(json))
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
                    public void onNext(BaseBean<StatusBean> data) {
                        // There are three outcomes. A code other than 200 sends data.msg to error.
                        // Code 200 with a nonzero stateCode sends stateMsg to error. Code 200 with
                        // null data posts nothing, though onCompleted still hides the dialog.
                        if (data.code == 200) {
                            if (data.data != null) {
                                if (data.data.stateCode == 0) {
                                    mWithdrawPasswordLiveData.postValue(data);
                                } else {
                                    error.postValue(data.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(data.msg);
                        }
                    }
                }));
    }


    /**
     * 校验提现密码
     *
     * @param merchantId 用户id
     * @param pwd        提现密码
     */
    public void withdrawPasswordVerify(String merchantId, String pwd) {
        // An empty password is rejected before the network check and before any dialog is shown.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入提现密码");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> dataMap = ApiManager.newInstaceMap();
        dataMap.put("merchantId", merchantId);
        // Hashed the same way as newPwd in withdrawPassword.
        dataMap.put("pwd", DigestUtils.MD5(DigestUtils.MD5(pwd)));
        dataMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(dataMap);
        dataMap.put("sign", sign);
        String json = JSONObject.toJSONString(dataMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).merchantWithdrawPasswordVerify(ApiManager.convertToRequestBody(json))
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
                    public void onNext(BaseBean<StatusBean> data) {
                        if (data.code == 200) {
                            // There is no stateCode check here; PasswordInputUI decides between
                            // moving on and its error dialog.
                            mWithdrawPasswordVerifyLiveData.postValue(data);
                        } else {
                            error.postValue(data.msg);
                        }
                    }
                }));

    }

    /**
     * 验证码
     *
     * @param phone     手机号
     */
    public void verifyCode(String phone) {
        // There is no network check and no loading dialog here, so failures surface only through
        // error.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> dataMap = ApiManager.newInstaceMap();
        dataMap.put("phone", phone);
        dataMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(dataMap);
        // The sign is computed but not put into the map; nonce and sign travel as separate
        // arguments alongside phone.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).verifyCode(phone, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VerifyCodeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<VerifyCodeBean> data) {
                        if (data.code == 200) {
                            if (data.data != null) {
                                if (data.data.stateCode == 0) {
                                    mVerifyCodeLiveData.postValue(data);
                                } else {
                                    error.postValue(data.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(data.msg);
                        }
                    }
                }));
    }

    /**
     * 手机号验证
     *
     * @param merchantId 用户id
     * @param phone      手机号
     * @param verifyCode 验证码
     */
    public void mobileNumberVerify(String merchantId, String phone, String verifyCode) {
        // The order is an empty-code check, then connectivity, then the dialog, matching
        // withdrawPasswordVerify.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> dataMap = ApiManager.newInstaceMap();
        dataMap.put("merchantId", merchantId);
        dataMap.put("phone", phone);
        // Phone and code are sent as given, not hashed like the passwords.
        dataMap.put("verifyCode", verifyCode);
        dataMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(dataMap);
        dataMap.put("sign", sign);
        String json = JSONObject.toJSONString(dataMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).merchantMobileNumberVerify(ApiManager.convertToRequestBody(json))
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
                    public void onNext(BaseBean<StatusBean> data) {
                        if (data.code == 200) {
                            if (data.data != null) {
                                // The outcome handling matches withdrawPassword: only stateCode 0
                                // reaches mMobileNumberVerifyLiveData.
                                if (data.data.stateCode == 0) {
                                    mMobileNumberVerifyLiveData.postValue(data);
                                } else {
                                    error.postValue(data.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(data.msg);
                        }
                    }
                }));
    }
}
