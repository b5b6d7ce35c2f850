/*
 * Backs a merchant-cancellation screen by sending signed requests through ApiService and
 * publishing each reply into its own LiveData field. Every public method follows the same path:
 * check connectivity, optionally show the inherited loading dialog, build a parameter map with a
 * fresh nonce, sign it, run the call on the IO scheduler and observe it on the main thread. A
 * reply with code 200 goes to that method's LiveData, while other codes and thrown errors go to
 * the inherited error LiveData. No method reads state written by another, so they can be called in
 * any order.
 */
package com.dalvator.dalvator.ui.mine_b.merchantlogout;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AddressBean;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.MerchantLogoutBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The inherited showDialog and error fields are shared by every request, so overlapping calls all
 * report into the same error stream and toggle the same dialog.
 */
public class MerchantLogoutViewModel extends BaseViewModel {
    /**
     * Each LiveData below is written by exactly one method of this class, and only on a successful
     * reply, so an observer can tell which request produced a value.
     */
    public MutableLiveData<BaseBean<ArticleBean>> mAgentInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<AddressBean>> mDalvatorAddressLiveData = new MutableLiveData();

    public MutableLiveData<BaseBean<ArticleBean>> mOperateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<ArticleBean>> mAgreementLiveData = new MutableLiveData<>();


   /**
    * The progress and apply results each get their own field; the update and complete fields are
    * both filled by merchantLogoutUpdate, split by the logoutState it was given.
    */
   public MutableLiveData<BaseBean<MerchantLogoutBean>> mMerchantLogoutProgressLiveData = new MutableLiveData<>();
   public MutableLiveData<BaseBean<MerchantLogoutBean>> mMerchantLogoutLiveData = new MutableLiveData<>();
   public MutableLiveData<BaseBean<MerchantLogoutBean>> mMerchantLogoutUpdateLiveData = new MutableLiveData<>();
   public MutableLiveData<BaseBean<MerchantLogoutBean>> mMerchantLogoutCompleteLiveData = new MutableLiveData<>();


    /**
     * 代理商信息
     */
    public void agentInfo() {
        // Without a connection the method shows a toast and returns before any dialog is shown or
        // request is made, so nothing is posted to error in that case.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The dialog opened here is closed in onCompleted or onError, so one of them must run for
        // it to disappear.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        // The signature is computed over a map holding only the nonce, and the same nonce is then
        // sent next to the sign so both come from one value.
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);
        // Subscribing on Schedulers.io keeps the request off the main thread, and observeOn brings
        // the callbacks back so they can touch showDialog.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantAgentInfo(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ArticleBean>>() {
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
                    public void onNext(BaseBean<ArticleBean> articleBeanBaseBean) {
                        // A reply that parses but carries any code other than 200 is treated as a
                        // failure and only its msg reaches the UI.
                        if (articleBeanBaseBean.code == 200) {
                            mAgentInfoLiveData.postValue(articleBeanBaseBean);
                        } else {
                            error.postValue(articleBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 获取地址信息
     */
    public void dalvatorAddress() {
        // Unlike agentInfo, no loading dialog is shown here, which is why onCompleted below has
        // nothing to close.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .dalvatorAddress(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AddressBean>>() {
                    // Left empty because this request never opened the dialog.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<AddressBean> addressBeanBaseBean) {
                        if (addressBeanBaseBean.code == 200) {
                            mDalvatorAddressLiveData.postValue(addressBeanBaseBean);
                        } else {
                            error.postValue(addressBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 注销操作
     */
    public void operate() {
        // Same unsigned-dialog pattern as dalvatorAddress: only the connectivity check guards the
        // call, and results or errors arrive without a loading indicator.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantLogoutOperate(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ArticleBean>>() {
                    // Nothing to close here, since no dialog was opened for this request.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<ArticleBean> articleBeanBaseBean) {
                        if (articleBeanBaseBean.code == 200) {
                            mOperateLiveData.postValue(articleBeanBaseBean);
                        } else {
                            error.postValue(articleBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 协议
     */
    public void agreement() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The dialog is closed again in onCompleted or onError below.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantLogoutAgreement(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ArticleBean>>() {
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
                    public void onNext(BaseBean<ArticleBean> articleBeanBaseBean) {
                        // Success and failure handling match agentInfo, only the target LiveData
                        // differs.
                        if (articleBeanBaseBean.code == 200) {
                            mAgreementLiveData.postValue(articleBeanBaseBean);
                        } else {
                            error.postValue(articleBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 获取 注销进度
     */
    public void merchantLogoutProgress(String merchantId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        // merchantId is put into the signed map, so the signature covers it as well as the nonce,
        // and the same value is then passed as its own call argument.
        params.put("merchantId", merchantId);
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantLogoutProgress(merchantId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantLogoutBean>>() {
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
                    public void onNext(BaseBean<MerchantLogoutBean> logoutBeanBaseBean) {
                        // A successful reply is posted whole, including code and msg, so observers
                        // read the progress from its data.
                        if (logoutBeanBaseBean.code == 200) {
                            mMerchantLogoutProgressLiveData.postValue(logoutBeanBaseBean);
                        } else {
                            error.postValue(logoutBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 商家申请注销
     */
    public void merchantLogout(String merchantId, String shipName, String orderNo) {
        // The two text checks run before the connectivity check, so missing input is reported even
        // when offline; TextUtils.isEmpty treats both null and "" as missing. merchantId is not
        // checked.
        if (TextUtils.isEmpty(shipName)){
            ToastUtils.showShort("请输入快递公司名称");
            return;
        }
        if (TextUtils.isEmpty(orderNo)){
            ToastUtils.showShort("请输入快递单号");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // From here on the dialog stays open until onCompleted or onError closes it.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("shipName", shipName);
        params.put("orderNo", orderNo);
        params.put("nonce_str", nonce_str);
        // The signature is computed before "sign" is added, so it covers merchantId, shipName,
        // orderNo and nonce_str but not itself.
        String sign = ApiManager.generateSignature(params);
        params.put("sign", sign);
        // Unlike the earlier requests, all fields, sign included, travel together as one JSON body
        // instead of separate arguments.
        String jsonStr = JSONObject.toJSONString(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantLogout(ApiManager.convertToRequestBody(jsonStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantLogoutBean>>() {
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
                    public void onNext(BaseBean<MerchantLogoutBean> logoutBeanBaseBean) {
                        if (logoutBeanBaseBean.code == 200) {
                            // With code 200 but null data, nothing is posted to either LiveData;
                            // the dialog still closes through onCompleted.
                            if (logoutBeanBaseBean.data != null) {
                                // A second status lives inside data: stateCode 0 means the request
                                // was accepted, and any other value sends stateMsg to error, so a
                                // code-200 reply can still surface as an error.
                                if (logoutBeanBaseBean.data.stateCode == 0) {
                                    mMerchantLogoutLiveData.postValue(logoutBeanBaseBean);
                                } else {
                                    error.postValue(logoutBeanBaseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(logoutBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 商家更新注销进度
     */
    public void merchantLogoutUpdate(String logoutUuid,int logoutState) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("logoutUuid", logoutUuid);
        // logoutState is stored as an int, so the JSON body carries it as a number rather than a
        // string.
        params.put("logoutState", logoutState);
        params.put("nonce_str", nonce_str);
        // As in merchantLogout, sign is computed first and added after, so it covers logoutUuid,
        // logoutState and nonce_str only.
        String sign = ApiManager.generateSignature(params);
        params.put("sign", sign);
        String jsonStr = JSONObject.toJSONString(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantLogoutUpdate(ApiManager.convertToRequestBody(jsonStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantLogoutBean>>() {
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
                    public void onNext(BaseBean<MerchantLogoutBean> logoutBeanBaseBean) {
                        // Three checks must all pass before anything is posted: code 200, non-null
                        // data and stateCode 0.
                        if (logoutBeanBaseBean.code == 200) {
                            if (logoutBeanBaseBean.data != null) {
                                if (logoutBeanBaseBean.data.stateCode == 0) {
                                    // The caller's logoutState picks the target: for example,
                                    // logoutState 4 with stateCode 0 posts to
                                    // mMerchantLogoutCompleteLiveData, while 3 posts to
                                    // mMerchantLogoutUpdateLiveData. Any other state that succeeds
                                    // posts nothing, though the dialog still closes.
                                    if (logoutState == 3){
                                        mMerchantLogoutUpdateLiveData.postValue(logoutBeanBaseBean);
                                    } else if (logoutState == 4){
                                        mMerchantLogoutCompleteLiveData.postValue(logoutBeanBaseBean);
                                    }
                                } else {
                                    // A non-zero stateCode reports stateMsg whatever logoutState
                                    // was sent.
                                    error.postValue(logoutBeanBaseBean.data.stateMsg);
                                }
                            }
                        } else {
                            // A non-200 code reports the top-level msg, not the one inside data.
                            error.postValue(logoutBeanBaseBean.msg);
                        }
                    }
                }));
    }
}
