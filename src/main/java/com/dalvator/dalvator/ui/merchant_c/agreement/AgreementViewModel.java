/*
 * Wraps the three signed backend calls behind the agreement screen: fetching the agreement text,
 * uploading files, and updating a merchant application. Each call first checks connectivity, shows
 * the loading dialog, and builds a parameter map with a fresh nonce that ApiManager signs. It then
 * subscribes on the io scheduler, observes on the main thread, and registers the subscription
 * through addSubscribe. A successful result goes to that call's own LiveData, and failures go to
 * the shared error LiveData from BaseViewModel. The dialog is hidden in onCompleted or onError.
 * The calls do not depend on each other here; the screen chains them.
 */
package com.dalvator.dalvator.ui.merchant_c.agreement;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.dalvator.dalvator.bean.UploadBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AgreementViewModel extends BaseViewModel {

    /**
     * Holds the agreement body as an HTML string for the screen to render.
     */
    public MutableLiveData<BaseBean<String>> mAgreementLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<UploadBean>>> mUploadLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<MerchantApplyBean>> mMerchantApplyUpdateLiveData =
            new MutableLiveData<>();

    /**
     * Only nonce_str is signed; nonce and signature are passed as separate arguments. Without a
     * network it shows a toast and returns without posting anything, so no observer fires.
     */
    public void agreement() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> paramsMap = ApiManager.newInstaceMap();
        paramsMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(paramsMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantAgreement(nonce_str, sign)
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
                    public void onNext(BaseBean<String> bean) {
                        // Code 200 counts as success; any other code sends the server's msg to
                        // error, which the screen shows as a toast.
                        if (bean.code == 200) {
                            mAgreementLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * flag, moduleId and nonce_str are signed, but the file parts are not included in the
     * signature; each value is sent as its own request-body part, and files become multipart
     * parts.
     */
    public void upload(String flag, String moduleId, List<File> files) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> paramsMap = ApiManager.newInstaceMap();
        paramsMap.put("flag", flag);
        paramsMap.put("moduleId", moduleId);
        paramsMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(paramsMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .upload(ApiManager.convertToRequestBodyMap(flag),
                        ApiManager.convertToRequestBodyMap(moduleId),
                        ApiManager.filesToMultipartBodyParts(files),
                        ApiManager.convertToRequestBodyMap(nonce_str),
                        ApiManager.convertToRequestBodyMap(sign))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<UploadBean>>>() {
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
                    public void onNext(BaseBean<List<UploadBean>> bean) {
                        if (bean.code == 200) {
                            // The posted list is what the screen reads picModuleId and picId from,
                            // using only the first entry.
                            mUploadLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * Unlike the other two calls, this one sends all its parameters as a single JSON request body.
     */
    public void merchantApplyUpdate(String applyUuid, String applyState,
                                    int agreementPicModuleId, int agreementPicId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> paramsMap = ApiManager.newInstaceMap();
        paramsMap.put("applyUuid", applyUuid);
        paramsMap.put("applyState", applyState);
        paramsMap.put("agreementPicModuleId", agreementPicModuleId);
        paramsMap.put("agreementPicId", agreementPicId);
        paramsMap.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(paramsMap);
        // The signature is computed before sign is added to the map, so it covers only the five
        // fields above, while the JSON sent contains all six.
        paramsMap.put("sign", sign);
        String params = JSONObject.toJSONString(paramsMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantApplyUpdate(ApiManager.convertToRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<MerchantApplyBean>>() {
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
                    public void onNext(BaseBean<MerchantApplyBean> bean) {
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                // stateCode 0 means the update was accepted; any other value sends
                                // stateMsg to error. A 200 response with null data posts nothing,
                                // so neither the success observer nor error fires and only the
                                // dialog closes.
                                if (bean.data.stateCode == 0) {
                                    mMerchantApplyUpdateLiveData.postValue(bean);
                                } else {
                                    error.postValue(bean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

}
