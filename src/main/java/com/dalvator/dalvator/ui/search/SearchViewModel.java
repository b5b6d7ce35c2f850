/*
 * Sends the search screen's five signed requests (history, history delete, hot terms, explanation
 * article and adverts) and posts the results to the public LiveData fields that SearchUI observes.
 * Each method first checks connectivity; when offline it shows a toast and returns without sending
 * anything. Otherwise it draws a nonce, puts the request parameters plus nonce_str into a map from
 * ApiManager, signs that map, and calls the matching ApiService method with the same values. The
 * subscription runs on the io scheduler, delivers on the main thread and is registered through
 * addSubscribe. A code 200 response goes to the method's own LiveData, while any other code or a
 * thrown error sends a message to the shared error LiveData.
 */
package com.dalvator.dalvator.ui.search;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.SearchBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc   : 搜索
 */

public class SearchViewModel extends BaseViewModel {
    /**
     * History entries for one user; SearchUI reads searchContent from each entry.
     */
    public MutableLiveData<BaseBean<List<SearchBean>>> mNumberSearchHistoryLiveData = new MutableLiveData<>();
    /**
     * Posted only when a delete succeeds at both levels, the transport code and the StatusBean
     * stateCode.
     */
    public MutableLiveData<BaseBean<StatusBean>> mNumberSearchDeleteLiveData = new MutableLiveData<>();
    /**
     * Hot search terms as plain strings, shown in SearchUI's grid.
     */
    public MutableLiveData<BaseBean<List<String>>> mNumberHotLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<ArticleBean>> mExplainSearchLiveData = new MutableLiveData<>();
    /**
     * Adverts for one location; the screen uses only the first one.
     */
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();

    /**
     * Offline, a toast is shown and no request is sent, so the observer never fires.
     */
    public void numberSearchHistory(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The nonce and sign go to the server as separate arguments; sign covers userId and
        // nonce_str, so a parameter added to the call must also be put in the map before signing.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mapParameter = ApiManager.newInstaceMap();
        mapParameter.put("userId", userId);
        mapParameter.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(mapParameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .numberSearchHistory(userId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<SearchBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures pass the exception message, which can be
                        // null, to the shared error LiveData, and nothing reaches the history
                        // LiveData.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<SearchBean>> baseBean) {
                        // Only code 200 counts as success; any other code forwards the server's
                        // msg instead.
                        if (baseBean.code == 200) {
                            mNumberSearchHistoryLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    public void numberSearchDelete(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mapParameter = ApiManager.newInstaceMap();
        // userId is part of the signature, so the map and the call arguments must match.
        mapParameter.put("userId", userId);
        mapParameter.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(mapParameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .numberSearchDelete(userId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> baseBean) {
                        // Success needs both code 200 and a stateCode of 0; a non-zero stateCode
                        // reports stateMsg, and a 200 response with null data posts nothing, so
                        // the screen keeps its history.
                        if (baseBean.code == 200) {
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mNumberSearchDeleteLiveData.postValue(baseBean);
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

    public void numberHot() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // numberHot is the only method here that shows a loading dialog; it is closed in
        // onCompleted or onError, and it is never opened when the offline check returns early.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mapParameter = ApiManager.newInstaceMap();
        mapParameter.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(mapParameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .numberHot(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<String>>>() {
                    @Override
                    public void onCompleted() {
                        // This runs on the main thread because of observeOn, so the dialog can be
                        // updated with setValue here.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed before the error is posted, so a failed request
                        // does not leave it open.
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<String>> baseBean) {
                        if (baseBean.code == 200) {
                            // Although this runs on the main thread, postValue still defers
                            // delivery to a later main-loop pass; two posts made before then reach
                            // observers only as the last one.
                            mNumberHotLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * Unlike numberHot, this shows no loading dialog; a failure still reaches the shared error
     * LiveData.
     */
    public void explainSearch() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mapParameter = ApiManager.newInstaceMap();
        mapParameter.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(mapParameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .explainSearch(nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ArticleBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<ArticleBean> baseBean) {
                        if (baseBean.code == 200) {
                            mExplainSearchLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }

    /**
     * locations is both a request argument and a signed parameter; SearchUI passes "2" for its
     * advert slot.
     */
    public void advert(String locations) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mapParameter = ApiManager.newInstaceMap();
        mapParameter.put("locations", locations);
        mapParameter.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(mapParameter);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .advert(locations, nonce_str, sign)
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
                        // A code 200 response with an empty list is still posted; SearchUI then
                        // skips the image because it checks the size.
                        if (baseBean.code == 200) {
                            mAdvertLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                }));
    }
}
