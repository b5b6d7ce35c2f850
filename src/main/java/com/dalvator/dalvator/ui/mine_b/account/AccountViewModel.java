/*
 * Loads, adds and deletes a merchant's withdrawal accounts for the account screen, and also
 * fetches explanation text, adverts, a withdraw-password result and WeChat user info. Every
 * backend call follows the same path: make a nonce, sign a map of the request fields with
 * ApiManager, call ApiService on the io scheduler and observe on the main thread. A response with
 * code 200 is posted to the matching public LiveData, and any other outcome posts a message to the
 * inherited error LiveData. The add, delete and password calls also open the inherited showDialog
 * before the request and close it when the request completes or fails.
 */
package com.dalvator.dalvator.ui.mine_b.account;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AccountBean;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.WechatUserInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//帐号设置

public class AccountViewModel extends BaseViewModel {

    /**
     * Only responses with code 200 land here; failures go to error instead, so observers never see
     * an error payload in these fields.
     */
    public MutableLiveData<BaseBean<List<AccountBean>>> mAccountLiveData = new MutableLiveData<>();
    /**
     * Set only when code is 200 and data.stateCode is 0; a non-zero stateCode sends data.stateMsg
     * to error.
     */
    public MutableLiveData<BaseBean<StatusBean>> mAccountDeleteLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<StatusBean>> mAccountAddLiveData = new MutableLiveData<>();
    /**
     * Both password fields take the same response; the caller's operateType decides which one is
     * set.
     */
    public MutableLiveData<BaseBean<String>> mExplainAccountLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<String>> mWithdrawPasswordOperateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<String>> mWithdrawPasswordOperate2LiveData = new MutableLiveData<>();
    /**
     * Filled from the WeChat user-info call, which reports success by errcode rather than by code.
     */
    public MutableLiveData<WechatUserInfoBean> mWechatUserInfoLiveData = new MutableLiveData<>();







    /**
     * Unlike the other calls, this one has no connectivity check and shows no dialog, so an
     * offline failure only reaches error through onError.
     */
    public void account(String merchantId) {
        String nonce_str = ApiManager.generateNonceStr();
        Map<String,Object> map = ApiManager.newInstaceMap();
        map.put("merchantId",merchantId);
        map.put("nonce_str", nonce_str);
        // The signature covers merchantId and nonce_str; the sign is sent as its own argument and
        // is never put back into the map.
        String sign = ApiManager.generateSignature(map);
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false).merchantWithdrawAccount(merchantId,nonce_str,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<AccountBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure posts the exception message; the code
                        // check in onNext does not run in that case.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<AccountBean>> baseBean) {
                        if(baseBean.code == 200){
                            mAccountLiveData.postValue(baseBean);
                        }else{
                            error.postValue(baseBean.msg);
                        }
                    }
                });
        // The subscription is handed to BaseViewModel so it is tracked with the others made here.
        addSubscribe(subscription);
    }

    public void accountDelete(String id) {
        // The check comes before showDialog, so an offline tap shows a toast and never leaves a
        // loading dialog open.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String,Object> map = ApiManager.newInstaceMap();
        map.put("id",id);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false).merchantWithdrawAccountDelete(id,nonce_str,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog must also be closed in onError, because a failed stream ends
                        // there and onCompleted is not called.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        if(baseBean.code == 200){
                            // A 200 response with null data posts nothing, neither to the delete
                            // LiveData nor to error.
                            if (baseBean.data != null) {
                                // A code of 200 only means the call reached the server; stateCode
                                // 0 is what marks the delete as done.
                                if (baseBean.data.stateCode == 0) {
                                    mAccountDeleteLiveData.postValue(baseBean);
                                }else{
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        }else{
                            error.postValue(baseBean.msg);
                        }
                    }
                });
        addSubscribe(subscription);
    }

    public void accountAdd(String merchantId, String accountType, String name, String phone, String openId, String nickname, String accountNo, String aliName) {
        // Checks run in a fixed order and stop at the first failure with a toast: name, then
        // accountType, then the fields that type needs.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入您的姓名");
            return;
        }
        if (TextUtils.isEmpty(accountType)) {
            ToastUtils.showShort("请选择提现方式");
            return;
        }
        // Only types "0" and "1" have required fields; any other accountType passes validation
        // with just name set.
        if ("0".equals(accountType)) {
            if (TextUtils.isEmpty(openId)) {
                ToastUtils.showShort("请获取微信授权");
                return;
            }
        }else if("1".equals(accountType)){
            if (TextUtils.isEmpty(accountNo)) {
                ToastUtils.showShort("请输入您的支付宝账号");
                return;
            }
            if (TextUtils.isEmpty(aliName)) {
                ToastUtils.showShort("请输入您的真实姓名");
                return;
            }
        }
        // Network is checked after validation, so input errors are shown even while offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String,Object> map = ApiManager.newInstaceMap();
        map.put("merchantId",merchantId);
        map.put("accountType",accountType);
        map.put("name",name);
        map.put("phone",phone);
        // For type "0" the nickname is sent under accountNo next to openId, so both account types
        // fill the same accountNo key.
        if ("0".equals(accountType)) {
            map.put("openId",openId);
            map.put("accountNo",nickname);
        }else if("1".equals(accountType)){
            map.put("accountNo",accountNo);
            map.put("aliName",aliName);
        }
        // nonce_str is added last among the fields, so it is part of the signed content.
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        // The sign goes into the map only after it is computed, so the signature never covers
        // itself. For type "1" the body keys are merchantId, accountType, name, phone, accountNo,
        // aliName, nonce_str, then sign.
        map.put("sign", sign);
        // Unlike the other calls, this one sends the whole signed map as a JSON request body
        // rather than as separate arguments.
        String json = JSONObject.toJSONString(map);
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false).merchantWithdrawAccountAdd(ApiManager.convertToRequestBody(json))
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
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        if(baseBean.code == 200){
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mAccountAddLiveData.postValue(baseBean);
                                }else{
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        }else{
                            error.postValue(baseBean.msg);
                        }
                    }
                });
        addSubscribe(subscription);
    }

    /**
     * Only nonce_str is signed here, because this request has no other fields.
     */
    public void explainAccount() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String,Object> map = ApiManager.newInstaceMap();
        map.put("nonce_str", nonce_str);
        // Like the other query calls, it runs without a loading dialog.
        String sign = ApiManager.generateSignature(map);
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false).explainAccount(nonce_str,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if(baseBean.code == 200){
                            mExplainAccountLiveData.postValue(baseBean);
                        }else{
                            error.postValue(baseBean.msg);
                        }
                    }
                });
        addSubscribe(subscription);
    }


    public void advert(String locations) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String,Object> map = ApiManager.newInstaceMap();
        // The locations string is signed and sent exactly as given.
        map.put("locations",locations);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false).advert(locations,nonce_str,sign)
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
                        if(baseBean.code == 200){
                            mAdvertLiveData.postValue(baseBean);
                        }else{
                            error.postValue(baseBean.msg);
                        }
                    }
                });
        addSubscribe(subscription);
    }

    /**
     * operateType is not sent; only merchantId and nonce_str are signed and passed, and
     * operateType only routes the result.
     */
    public void withdrawPasswordOperate(String operateType, String merchantId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String,Object> map = ApiManager.newInstaceMap();
        map.put("merchantId",merchantId);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false).merchantWithdrawPasswordOperate(merchantId,nonce_str,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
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
                    public void onNext(BaseBean<String> baseBean) {
                        if(baseBean.code == 200){
                            // Type "0" goes to the first LiveData and "1" to the second; any other
                            // type drops a successful response without posting.
                            if ("0".equals(operateType)) {
                                mWithdrawPasswordOperateLiveData.postValue(baseBean);
                            } else if ("1".equals(operateType)) {
                                mWithdrawPasswordOperate2LiveData.postValue(baseBean);
                            }
                        }else{
                            error.postValue(baseBean.msg);
                        }
                    }
                });
        addSubscribe(subscription);
    }


    public void wechatUserInfo(String access_token, String openid) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // This uses the createWechat client and sends no nonce or signature, just the token and
        // openid.
        Subscription subscription = AppRetrofit.getInstance().createWechat(ApiService.class, false).wechatUserInfo(access_token,openid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WechatUserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(WechatUserInfoBean wechatUserInfoBean) {
                        // errcode 0 counts as success; any other value posts errmsg to the shared
                        // error LiveData.
                        if(wechatUserInfoBean.errcode==0){
                            mWechatUserInfoLiveData.postValue(wechatUserInfoBean);
                        }else{
                            error.postValue(wechatUserInfoBean.errmsg);
                        }
                    }
                });
        addSubscribe(subscription);
    }
}
