/*
 * Fetches merchant data for observers. Each public method makes a fresh nonce, puts the same
 * values it will send into a parameter map, computes a signature from that map, and passes values,
 * nonce and signature as separate arguments to an ApiService call. Network work runs on the IO
 * scheduler and the result comes back on the Android main thread. A reply with code 200 is posted
 * to that method's own LiveData. Any other code, and any thrown error, goes to the error LiveData
 * from BaseViewModel. Only accountBalance and secret check the network first, and only secret
 * drives the loading dialog.
 */
package com.dalvator.dalvator.ui.merchant_b;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.IncomeBean;
import com.dalvator.dalvator.bean.LogisticsBean;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.RealTimeDataBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds one LiveData per endpoint, each carrying the whole BaseBean so observers see code, msg and
 * data. Only replies with code 200 are ever posted to them.
 */
public class MerchantBViewModel extends BaseViewModel {
    public MutableLiveData<BaseBean<MerchantInfoBean>> mMerchantInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<String>> mAccountBalanceLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<IncomeBean>> mIncomeTypeLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<LogisticsBean>>> mLogisticsLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<ArticleBean>> mSecretLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<RealTimeDataBean>> mRealTimeDataLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();


    /**
     * Requests details for merchantId with no network check and no dialog, so a failed connection
     * shows up only through onError.
     */
    public void getMerchantInfo(String merchantId){
        // The nonce is generated per call and goes into both the signed map and the request
        // arguments.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("nonce_str", nonceStr);
        // The map only feeds the signature and is not sent itself. It holds the same merchantId
        // and nonce that are passed to merchantInfo below, so the signature covers exactly what is
        // sent.
        String sign = ApiManager.generateSignature(params);
        // The service is created on each request. addSubscribe takes the resulting subscription,
        // and the callbacks below run on the main thread because of observeOn.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantInfo(merchantId,nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures land here, and the exception message,
                        // which may be null, is posted to the shared error LiveData.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MerchantInfoBean> baseBean) {
                        // Any code other than 200 counts as a failure and its msg goes to error;
                        // the data LiveData then keeps whatever value it had before.
                        if (baseBean.code == 200) {
                            // postValue hands the value to the main thread; if several replies
                            // arrive before it runs, observers see only the last one.
                            mMerchantInfoLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Unlike getMerchantInfo, this method returns early with a toast when the device is offline.
     * No request is made, and neither the LiveData nor error changes.
     */
    public void accountBalance(String merchantId){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎哟,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("nonce_str", nonceStr);
        // Same signing scheme as getMerchantInfo: merchantId and nonce_str are signed and then
        // sent as separate arguments.
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantAccountBalance(merchantId,nonceStr, sign)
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
                        // The balance arrives as a String inside BaseBean and is published as is,
                        // with no parsing.
                        if (baseBean.code == 200) {
                            mAccountBalanceLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Fetches income data for merchantId with no network check; an offline call fails through
     * onError.
     */
    public void incomeType(String merchantId){
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantIncomeType(merchantId,nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<IncomeBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<IncomeBean> baseBean) {
                        if (baseBean.code == 200) {
                            mIncomeTypeLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Takes no arguments, so the signed map holds only nonce_str.
     */
    public void logistics(){
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantLogistics(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<LogisticsBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<LogisticsBean>> baseBean) {
                        // The list is published as returned, whatever its size, as long as the
                        // code is 200.
                        if (baseBean.code == 200) {
                            mLogisticsLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * The only method in this class that shows the loading dialog. The dialog opens only after the
     * network check passes, so an offline call never leaves it showing.
     */
    public void secret(){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎哟,貌似断网了");
            return;
        }
        showDialog.setValue(true,"加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .secret(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ArticleBean>>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava 1, onCompleted and onError are mutually exclusive terminal
                        // events, so hiding the dialog in both closes it once per request.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<ArticleBean> baseBean) {
                        // A non-200 reply is followed by onCompleted, which is what closes the
                        // dialog in that case.
                        if (baseBean.code == 200) {
                            mSecretLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Like logistics, only nonce_str is signed, with no network check and no dialog.
     */
    public void realTimeData(){
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .realTimeData(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<RealTimeDataBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<RealTimeDataBean> baseBean) {
                        if (baseBean.code == 200) {
                            mRealTimeDataLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * locations is sent as given, with no check for null or empty, and is signed together with
     * nonce_str.
     */
    public void advert(String locations){
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("locations", locations);
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .advert(locations,nonceStr, sign)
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
                        if (baseBean.code == 200) {
                            mAdvertLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

}
