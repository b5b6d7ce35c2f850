/*
 * Fetches the version-info record for VersionInfoUI: after a connectivity check it shows a loading
 * dialog, signs the request with a fresh nonce, runs it on the IO scheduler and delivers results
 * on the main thread. A code of 200 goes to mVersionInfoLiveData; any other code, and any stream
 * error, goes to the inherited error LiveData.
 */
package com.dalvator.dalvator.ui.mine_c.versioninfo;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.VersionInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionInfoViewModel extends BaseViewModel {

    //版本信息
    public MutableLiveData<BaseBean<VersionInfoBean>> mVersionInfoLiveData = new MutableLiveData<>();

    /**
     * 获取版本信息
     */
    public void versionInfo() {
        // When offline only a toast is shown and no dialog opens, so nothing has to be hidden.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");

        // The same nonce is sent with the request and placed in the signed map, so the signature
        // covers it.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> parameters = ApiManager.newInstaceMap();
        parameters.put("nonce_str", nonceStr);
        String signature = ApiManager.generateSignature(parameters);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).versionInfo(nonceStr, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<VersionInfoBean>>() {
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
                    public void onNext(BaseBean<VersionInfoBean> baseBean) {
                        int code = baseBean.code;
                        // A non-200 reply still ends the stream normally, so onCompleted hides the
                        // dialog while the server's msg is reported as the error.
                        if (code == 200) {
                            mVersionInfoLiveData.postValue(baseBean);
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                })
        );
    }
}
