/*
 * Each method sends one signed request to a merchant account endpoint and publishes the reply for
 * the UI to observe. The endpoints cover balances, the withdrawal limit, statements, withdrawal
 * accounts, SMS codes, withdrawal checks, withdrawals, income balance, transfer records and income
 * transfers. Every call builds a parameter map with a fresh nonce, signs it with
 * ApiManager.generateSignature, runs the Retrofit call on the io scheduler and delivers the result
 * on the main thread. A reply with code 200 goes to that endpoint's own LiveData field; transport
 * failures and any other code go to the shared error LiveData from BaseViewModel. Calls that show
 * the loading dialog through showDialog hide it again in both onCompleted and onError.
 */
package com.dalvator.dalvator.ui.merchant_b.withdraw;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AccountBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.VerifyCodeBean;
import com.dalvator.dalvator.bean.response.AccountDetailResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;
import com.zensavo.framework.utils.DigestUtils;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Methods return right away and report only through LiveData, so a screen must observe the
 * relevant field and error before it calls a method. A second call to the same method posts a
 * second value to the same field.
 */
public class WithdrawViewModel extends BaseViewModel {

    /**
     * 账户余额
     */
    public MutableLiveData<BaseBean<String>> mAccountBalanceLiveData = new MutableLiveData<>();

    /**
     * 提现限额
     */
    public MutableLiveData<BaseBean<String>> mWithdrawLimitLiveData = new MutableLiveData<>();

    /**
     * 账户流水
     */
    public MutableLiveData<BaseBean<AccountDetailResponse>> mAccountDetailLiveData = new MutableLiveData<>();

    /**
     * 提现账户
     */
    public MutableLiveData<BaseBean<List<AccountBean>>> mWithdrawAccountLiveData = new MutableLiveData<>();

    /**
     * 验证码
     */
    public MutableLiveData<BaseBean<VerifyCodeBean>> mVerifyCodeLiveData = new MutableLiveData<>();

    /**
     * 提现校验
     */
    public MutableLiveData<BaseBean<StatusBean>> mWithdrawVerifyLiveData = new MutableLiveData<>();

    /**
     * 提现
     */
    public MutableLiveData<BaseBean<StatusBean>> mWithdrawLiveData = new MutableLiveData<>();

    /**
     * 收益账户
     */
    public MutableLiveData<BaseBean<String>> mIncomeBalanceLiveData = new MutableLiveData<>();

    /**
     * 转入记录
     */
    public MutableLiveData<BaseBean<AccountDetailResponse>> mIncomeTransferRecordLiveData = new MutableLiveData<>();

    /**
     * 收益转入资金账户
     */
    public MutableLiveData<BaseBean<StatusBean>> mIncomeTransferLiveData = new MutableLiveData<>();

    /**
     * 账户余额
     */
    public void accountBalance(String merchantId) {
        // 检测网络
        if (!NetworkUtils.isConnected()) {
            // When offline the method returns before building a request, so neither the result
            // LiveData nor error gets a value; the user sees only this toast.
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // A new nonce is made for each call, and the same value goes both into the signed map and
        // into the request arguments.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("nonce_str", nonce_str);
        // The signature covers exactly the entries in the map, so the merchantId and nonce_str
        // passed to the call below must be the same values that were signed.
        String sign = ApiManager.generateSignature(params);

        // subscribeOn moves the network work to the io scheduler, and observeOn brings the
        // callbacks back to the main thread.
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantAccountBalance(merchantId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    // Left empty because this method shows no loading dialog that would need
                    // closing.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures arrive here, not in onNext, and only the
                        // exception message is passed on.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // Only the top-level code is checked; the balance string in data is passed
                        // on unchanged, even if it is null.
                        if (baseBean.code == 200) {
                            mAccountBalanceLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        // The subscription goes through the base class's addSubscribe, as in every other method
        // here.
        addSubscribe(subscription);
    }

    /**
     * 提现限额
     */
    public void withdrawLimit() {
        // 检测网络
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonce_str);
        // The limit request signs only the nonce, because no merchant or amount is sent with it.
        String sign = ApiManager.generateSignature(params);

        // Apart from the endpoint and the target LiveData, the request and reply handling match
        // accountBalance.
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .withdrawLimit(nonce_str, sign)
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
                        // A successful reply is published whole, so observers read the limit from
                        // data themselves.
                        if (baseBean.code == 200) {
                            mWithdrawLimitLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 查询账户流水
     *
     * @param pageNum    当前页面
     * @param pageSize   每一页数据
     * @param merchantId 商户号
     * @param startDate  开始日期
     * @param endDate    截止日期
     */
    public void accountDetail(int pageNum, int pageSize, String merchantId, String startDate, String endDate) {
        // This method checks neither connectivity nor shows a dialog, so an offline call fails
        // only through onError below.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        // pageNum and pageSize are boxed into the map as Integer values and are part of the
        // signature, so each new page gets a new signature as well as a new nonce.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("merchantId", merchantId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("nonce_str", nonce_str);
        // All six entries are signed, and the call below must receive them in the same values and
        // in the order the ApiService method declares.
        String sign = ApiManager.generateSignature(params);

        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantAccountDetail(pageNum, pageSize, merchantId, startDate, endDate, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AccountDetailResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<AccountDetailResponse> baseBean) {
                        if (baseBean.code == 200) {
                            // Each page is posted as a separate value; joining pages into one list
                            // is left to the observer.
                            mAccountDetailLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 提现账户
     */
    public void withdrawAccount(String merchantId) {
        // 检测网络
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // The dialog opens before the request is built, so every path after this point must close
        // it again.
        showDialog.setValue(true, "加载中...");

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);

        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantWithdrawAccount(merchantId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<AccountBean>>>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls onCompleted after onNext, so the dialog closes only after
                        // the account list has been posted.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is not called after onError, so the dialog has to be closed
                        // here as well or it would stay on screen.
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<AccountBean>> baseBean) {
                        if (baseBean.code == 200) {
                            // An empty account list still counts as success and is posted.
                            mWithdrawAccountLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 提现验证码
     */
    public void verifyCode(String phone) {
        // No connectivity check or dialog is used here, so an offline request shows up only as the
        // onError message.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("phone", phone);
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);

        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .verifyCode(phone, nonce_str, sign)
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
                    public void onNext(BaseBean<VerifyCodeBean> baseBean) {
                        // Success has two levels: the outer code must be 200, and then the
                        // stateCode in data must be 0.
                        if (baseBean.code == 200) {
                            // With code 200 but null data, nothing is posted, neither a result nor
                            // an error.
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mVerifyCodeLiveData.postValue(baseBean);
                                } else {
                                    // A business-level rejection reports the stateMsg from data,
                                    // not the outer msg.
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 提现校验
     */
    public void withdrawVerify(String merchantId, String phone, String verifyCode, String pwd) {
        // Inputs are checked before the network, so an empty code or password is caught without a
        // request. The code is checked first, so when both are empty only the code prompt appears.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入提现密码");
            return;
        }


        // 检测网络
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // The dialog opens only after all the local checks have passed, so an early return never
        // leaves it on screen.
        showDialog.setValue(true, "加载中...");

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        // The password is MD5-hashed twice before it enters the map, so both the signature and the
        // request body hold the hashed form and never the plain text.
        params.put("pwd", DigestUtils.MD5(DigestUtils.MD5(pwd)));
        params.put("nonce_str", nonce_str);
        // generateSignature runs before the sign entry is added, so the signature covers the other
        // five entries and is then stored in the same map.
        params.put("sign", ApiManager.generateSignature(params));
        // Unlike the query-style calls, this request sends the whole signed map, including sign,
        // as one JSON body built by fastjson.
        String requestBody = JSONObject.toJSONString(params);

        // convertToRequestBody wraps the JSON string so it can be sent as the body of the
        // verification request.
        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantWithdrawVerify(ApiManager.convertToRequestBody(requestBody))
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
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                // Only a stateCode of 0 is published as a passed check; any other
                                // value sends the server's stateMsg to error.
                                if (baseBean.data.stateCode == 0) {
                                    mWithdrawVerifyLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 商户提现
     *
     * @param merchantId   商户号
     * @param amount       提现金额
     * @param withdrawUUID 提现的uuid
     */
    public void withdraw(String merchantId, String amount, String withdrawUUID) {
        // 检测网络
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // The dialog opens before signing, and onCompleted or onError below closes it for this
        // request.
        showDialog.setValue(true, "加载中...");

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        // amount stays a String and is neither parsed nor rounded here; a value such as "100.50"
        // is signed and sent exactly as typed.
        params.put("amount", amount);
        params.put("withdrawUUID", withdrawUUID);
        params.put("nonce_str", nonce_str);
        // As in withdrawVerify, the signature is taken over the four entries before sign itself is
        // added, and the whole map then becomes the JSON body.
        params.put("sign", ApiManager.generateSignature(params));
        String requestBody = JSONObject.toJSONString(params);

        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantWithdraw(ApiManager.convertToRequestBody(requestBody))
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
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    // Only a stateCode of 0 is published as a successful
                                    // withdrawal; a 200 reply with null data posts nothing.
                                    mWithdrawLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 收益账户
     */
    public void incomeBalance(String merchantId) {
        // 检测网络
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // The request has the same shape as accountBalance but a different endpoint, and the
        // result goes to a separate LiveData so both balances can be shown at the same time.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        params.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(params);

        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantIncomeBalance(merchantId, nonce_str, sign)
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
                        if (baseBean.code == 200) {
                            mIncomeBalanceLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 查询转入记录
     *
     * @param pageNum    当前页面
     * @param pageSize   每一页数据
     * @param merchantId 商户号
     * @param startDate  开始日期
     * @param endDate    截止日期
     */
    public void incomeTransferRecord(int pageNum, int pageSize, String merchantId, String startDate, String endDate) {
        // The paging and date parameters follow accountDetail, but results go to their own
        // LiveData, so a screen can observe statement pages and transfer records separately.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("merchantId", merchantId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("nonce_str", nonce_str);
        // Six entries are signed here, and the call below must pass the same values for the
        // signature to match.
        String sign = ApiManager.generateSignature(params);

        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantIncomeTransferRecord(pageNum, pageSize, merchantId, startDate, endDate, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AccountDetailResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<AccountDetailResponse> baseBean) {
                        if (baseBean.code == 200) {
                            mIncomeTransferRecordLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * 转入资金账户
     */
    public void incomeTransfer(String merchantId, String transferOutAmount) {
        // 检测网络
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        // The dialog stays up until onCompleted or onError runs for this transfer.
        showDialog.setValue(true, "加载中...");

        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("merchantId", merchantId);
        // The amount is signed as a String and then sent as a separate call argument, not as a
        // JSON body as withdraw does.
        params.put("transferOutAmount", transferOutAmount);
        params.put("nonce_str", nonce_str);
        // Here the signature is kept in a local variable and not added to the map, because the map
        // is not sent.
        String sign = ApiManager.generateSignature(params);

        Subscription subscription = AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantIncomeTransfer(merchantId, transferOutAmount, nonce_str, sign)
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
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    // A stateCode of 0 means the transfer is accepted; observers
                                    // will usually want to request incomeBalance and
                                    // accountBalance again after it.
                                    mIncomeTransferLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                });

        // As in the other methods, the subscription is handed to addSubscribe right after the
        // request starts.
        addSubscribe(subscription);
    }

}
