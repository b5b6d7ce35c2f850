/*
 * Loads the certification article and the advert list for CertificateInfoUI. Both requests follow
 * the same steps: check the network, build a map with a fresh nonce, sign it, call ApiService on
 * the io scheduler and handle the result on the main thread. Only certificateInfo shows a loading
 * dialog, and it hides it in onCompleted or onError. A response with code 200 is posted to that
 * request's LiveData; any other code, or an exception, posts a message to error.
 */
package com.dalvator.dalvator.ui.mine_b.certificateinfo;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.ArticleBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CertificateInfoViewModel extends BaseViewModel {

    /**
     * Receives only responses with code 200; the UI still checks whether data is null.
     */
    public MutableLiveData<BaseBean<ArticleBean>> mCertificateInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();

    /**
     * When offline, it only shows a toast and returns before the dialog is shown, so there is no
     * dialog to close.
     */
    public void certificateInfo() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mMap = ApiManager.newInstaceMap();
        mMap.put("nonce_str", nonce_str);
        // The signature covers only nonce_str here, and the nonce and signature go to the service
        // as separate arguments, not in a body.
        String sign = ApiManager.generateSignature(mMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantCertificateInfo(nonce_str, sign)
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
                    public void onNext(BaseBean<ArticleBean> articleBean) {
                        // The HTTP call can succeed while the server reports failure; a code other
                        // than 200 turns into the server's msg on error.
                        if (articleBean.code == 200) {
                            mCertificateInfoLiveData.postValue(articleBean);
                        } else {
                            error.postValue(articleBean.msg);
                        }
                    }
                }));
    }

    /**
     * locations is both signed and sent, so the value passed in must be the one that reaches the
     * server.
     */
    public void advert(String locations) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mMap = ApiManager.newInstaceMap();
        mMap.put("locations", locations);
        mMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(mMap);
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
                    public void onNext(BaseBean<List<AdvertBean>> listBaseBean) {
                        if (listBaseBean.code == 200) {
                            mAdvertLiveData.postValue(listBaseBean);
                        } else {
                            error.postValue(listBaseBean.msg);
                        }
                    }
                }));
    }
}
