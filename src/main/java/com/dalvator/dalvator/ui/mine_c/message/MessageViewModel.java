/*
 * Provides paged message loading and a per-message operation, each published to its own LiveData.
 * Both requests sign a map that holds their fields plus a fresh nonce. message sends the values as
 * separate arguments, while messageOperate puts the sign into the map and sends everything as a
 * JSON body. Code 200 replies go to the matching LiveData, and every other outcome goes to the
 * inherited error LiveData.
 */
package com.dalvator.dalvator.ui.mine_c.message;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.response.MessageResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageViewModel extends BaseViewModel {

    public MutableLiveData<BaseBean<MessageResponse>> mMessageLiveData = new MutableLiveData<>();
    /**
     * Posted only when the server replies with code 200, data is present, and its stateCode is 0.
     */
    public MutableLiveData<BaseBean<StatusBean>> mMessageOperateLiveData = new MutableLiveData<>();

    /**
     * Makes no connectivity check of its own; MessageUI checks before every call. page and
     * pageSize are passed through unchanged, so the caller owns all paging state.
     */
    public void message(int page, int pageSize, String userId) {
        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("pageNum",page);
        params.put("pageSize",pageSize);
        params.put("userId",userId);
        params.put("nonce_str",nonceStr);
        String sign = ApiManager.generateSignature(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .message(page, pageSize, userId,nonceStr,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MessageResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call posts only the throwable's message; MessageUI's showError
                        // uses that signal to roll back a load-more page step.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<MessageResponse> bean) {
                        if (bean.code == 200) {
                            mMessageLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }


    /**
     * id and isRead are sent as given and signed together with nonce_str. Offline, a toast is
     * shown and nothing is posted.
     */
    public void messageOperate(int id, int isRead) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }

        String nonceStr = ApiManager.generateNonceStr();
        Map<String,Object> params = ApiManager.newInstaceMap();
        params.put("id",id);
        params.put("isRead",isRead);
        params.put("nonce_str",nonceStr);
        // The sign is computed before it is put, so it covers id, isRead and nonce_str but not
        // itself, and then travels in the same JSON body.
        params.put("sign",ApiManager.generateSignature(params));
        String json = JSONObject.toJSONString(params);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .messageOperate(ApiManager.convertToRequestBody(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> bean) {
                        // A 200 reply with null data posts nothing, so neither
                        // mMessageOperateLiveData nor error receives a value.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mMessageOperateLiveData.postValue(bean);
                                } else {
                                    error.postValue(bean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(bean.msg);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}
