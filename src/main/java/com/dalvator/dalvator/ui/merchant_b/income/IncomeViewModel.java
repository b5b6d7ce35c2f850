/*
 * Wraps three signed merchant-income requests; each publishes successful responses to its own
 * LiveData and failures to the shared error LiveData. Each call creates a fresh nonce, puts the
 * request parameters and the nonce into a map, and signs that map. The same values are then passed
 * to the Retrofit call, so the signed map and the call's arguments must stay in step. Requests run
 * on the IO scheduler and deliver on the main thread, and each subscription is handed to
 * addSubscribe. Only code 200 counts as success; any other code posts the response msg as an
 * error.
 */
package com.dalvator.dalvator.ui.merchant_b.income;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.IncomeBean;
import com.dalvator.dalvator.bean.response.IncomeDetailResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的收益
 */
public class IncomeViewModel extends BaseViewModel {

    /**
     * Holds the total income and per-type totals; IncomeUI observes this to build its tabs.
     */
    public MutableLiveData<BaseBean<IncomeBean>> mIncomeTypeLiveData = new MutableLiveData<>();

    /**
     * Holds whether withdrawal is offered; IncomeUI uses it to show or hide the withdraw button.
     */
    public MutableLiveData<BaseBean<Boolean>> mIncomeIfWithdrawLiveData = new MutableLiveData<>();

    public void incomeType(String merchantId) {
        // When offline, the method shows a toast and returns without a request, so neither
        // LiveData nor error receives anything.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> args = ApiManager.newInstaceMap();
        args.put("merchantId", merchantId);
        args.put("nonce_str", nonce_str);
        // The signature covers exactly merchantId and nonce_str. A parameter added to the call
        // without also being added to args would not be signed.
        String signature = ApiManager.generateSignature(args);

        addSubscribe(AppRetrofit.getInstance()
                .create(ApiService.class, false)
                .merchantIncomeType(merchantId, nonce_str, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<IncomeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures post the exception message, which can be
                        // null, to the shared error channel.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<IncomeBean> response) {
                        // A response arriving with any other code still reaches onNext and is
                        // turned into an error here.
                        if (response.code == 200) {
                            mIncomeTypeLiveData.postValue(response);
                        } else {
                            error.postValue(response.msg);
                        }
                    }
                }));
    }

    public void incomeIfWithdraw() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> args = ApiManager.newInstaceMap();
        args.put("nonce_str", nonce_str);
        // Only the nonce is signed, since this request sends no other parameters.
        String signature = ApiManager.generateSignature(args);

        addSubscribe(AppRetrofit.getInstance()
                .create(ApiService.class, false)
                .merchantIncomeIfWithdraw(nonce_str, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<Boolean> response) {
                        if (response.code == 200) {
                            mIncomeIfWithdrawLiveData.postValue(response);
                        } else {
                            error.postValue(response.msg);
                        }
                    }
                }));
    }

    /**
     * Holds one page of income detail records, filled by income().
     */
    public MutableLiveData<BaseBean<IncomeDetailResponse>> mIncomeLiveData = new MutableLiveData<>();

    /**
     * Unlike the two calls above, this method has no connectivity check, so it always issues the
     * request. The pageNum, pageSize and typeNo values are signed as ints.
     */
    public void income(int pageNum, int pageSize, String merchantId, int typeNo) {

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> args = ApiManager.newInstaceMap();
        args.put("pageNum", pageNum);
        args.put("pageSize", pageSize);
        args.put("merchantId", merchantId);
        args.put("typeNo", typeNo);
        args.put("nonce_str", nonce_str);
        String signature = ApiManager.generateSignature(args);

        addSubscribe(AppRetrofit.getInstance()
                .create(ApiService.class, false)
                .merchantIncome(pageNum, pageSize, merchantId, typeNo, nonce_str, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<IncomeDetailResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<IncomeDetailResponse> response) {
                        if (response.code == 200) {
                            // Each successful page replaces the previous value, so observers
                            // receive one page at a time rather than an accumulated list.
                            mIncomeLiveData.postValue(response);
                        } else {
                            error.postValue(response.msg);
                        }
                    }
                }));
    }
}
