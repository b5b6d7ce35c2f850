/*
 * Sends the number-selection requests and publishes their results as LiveData. Each public method
 * first checks connectivity, then builds a parameter map with a fresh nonce and signs it through
 * ApiManager. It then calls the matching ApiService endpoint on the io scheduler and handles the
 * callbacks on the Android main thread, handing each subscription to addSubscribe from
 * BaseViewModel. A thrown error, or a body whose code is not 200, goes to the inherited error
 * LiveData. A successful body goes to the LiveData field for that request.
 */
package com.dalvator.dalvator.ui.select;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.NumberFilterBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.response.NumberResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;
import com.zensavo.framework.rxbus.RxBus;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectViewModel extends BaseViewModel {

    /**
     * Each LiveData here receives only successful results of one request; failures never reach it
     * and go to the inherited error instead.
     */
    public MutableLiveData<BaseBean<CityBean>> mCityDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<NumberBean>>> mNumberSearchLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<NumberFilterBean>>> mNumberFilterLiveData = new MutableLiveData<>();

    /**
     * number() writes to one of these two, chosen by its operateType: 0 goes to mNumberLiveData
     * and 1 goes to mNumberExchangeLiveData.
     */
    public MutableLiveData<BaseBean<NumberResponse>> mNumberLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<NumberResponse>> mNumberExchangeLiveData = new MutableLiveData<>();
    /**
     * Both are filled by numberOperate with values the caller supplied, not values from the
     * server: the add case posts the caller's NumberBean and the remove case posts the caller's
     * list position.
     */
    public MutableLiveData<NumberBean> mNumberAddLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> mNumberRemoveLiveData = new MutableLiveData<>();


    public void cityDetail(String cityName) {
        // With no connection the method only shows a short toast and returns, so no request is
        // made and no LiveData changes.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The same nonce is put in the signed map and passed to the endpoint, so the signature is
        // computed over the values that are actually sent.
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("cityName", cityName);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        // The request runs on Schedulers.io and all four callbacks run on the main thread. The
        // subscription is passed to addSubscribe in the base class.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .cityDetail(cityName, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<CityBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Failures surface only as the exception message. This request sets no
                        // loading dialog, so nothing has to be reset here.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<CityBean> baseBean) {
                        // Any code other than 200 counts as failure. For example, a body with code
                        // 500 sends its msg to error and never reaches mCityDetailLiveData.
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            mCityDetailLiveData.postValue(baseBean);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    public void numberSearch(String userId, String keyword) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The loading dialog is turned on before the request. onCompleted and onError both set it
        // back to false, so it is cleared whichever way the stream ends.
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("userId", userId);
        treeMap.put("keyword", keyword);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .numberSearch(userId, keyword, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<NumberBean>>>() {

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
                    public void onNext(BaseBean<List<NumberBean>> baseBean) {
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            mNumberSearchLiveData.postValue(baseBean);
                        }
                    }
                }));
    }

    /**
     * type is boxed into the map as an Integer and is signed along with the nonce before the same
     * value is passed to the endpoint.
     */
    public void numberFilter(int type) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("type", type);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .numberFilter(type, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<NumberFilterBean>>>() {

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<NumberFilterBean>> baseBean) {
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            mNumberFilterLiveData.postValue(baseBean);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * operateType is never sent or signed. It is captured only to pick the target LiveData in
     * onNext.
     */
    public void number(final int operateType, String conditionIds, String cid) {

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        treeMap.put("conditionIds", conditionIds);
        treeMap.put("cid", cid);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        // The first and fourth endpoint arguments are passed as null and are not in the signed
        // map. Only conditionIds, cid and nonce_str are signed.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .number(null, conditionIds, cid, null, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<NumberResponse>>() {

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
                    public void onNext(BaseBean<NumberResponse> baseBean) {
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            // An operateType other than 0 or 1 posts nothing on success, although
                            // onCompleted still clears the dialog.
                            if (operateType == 0) {
                                mNumberLiveData.postValue(baseBean);
                            } else if (operateType == 1) {
                                mNumberExchangeLiveData.postValue(baseBean);
                            }
                        }
                    }
                }));
    }

    /**
     * 关注/取消
     *
     * @param operateType   操作：0添加1删除
     * @param number        号码
     * @param isAlternative 状态
     * @param numberBean    号码
     * @param position      删除时的位置
     */
    public void numberOperate(final String operateType, String number, int isAlternative, NumberBean numberBean, int position) {

        // operateType is a String here and is compared with "0" and "1". numberBean and position
        // are never sent and are only echoed back through LiveData on success.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> treeMap = ApiManager.newInstaceMap();
        // Only number, isAlternative and nonce_str are signed and sent. The add and remove paths
        // therefore make the same request, and the only argument that can tell them apart is
        // isAlternative.
        treeMap.put("number", number);
        treeMap.put("isAlternative", isAlternative);
        treeMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(treeMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .numberOperate(number, isAlternative, nonce_str, sign)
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
                        if (baseBean.code != 200) {
                            error.postValue(baseBean.msg);
                        } else {
                            // Success needs code 200, non-null data and data.stateCode 0. If data
                            // is null, nothing is posted at all, neither a result nor an error.
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    // After stateCode 0 the refresh event is posted on RxBus even
                                    // if operateType matches neither "0" nor "1".
                                    if ("0".equals(operateType)) {
                                        mNumberAddLiveData.postValue(numberBean);
                                    } else if ("1".equals(operateType)) {
                                        mNumberRemoveLiveData.postValue(position);
                                    }
                                    //发送事件，刷新首页号码数据
                                    RxBus.getInstance().post("refreshHomePhoneData", true);
                                } else {
                                    // A stateCode other than 0 reports the body's stateMsg through
                                    // error, and no RxBus refresh event is posted.
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        }
                    }
                }));
    }
}
