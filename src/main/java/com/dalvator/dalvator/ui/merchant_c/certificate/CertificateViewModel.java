/*
 * Sends four signed requests for a merchant's certificate application: image uploads, an update of
 * the application's ID-card data, a check of a detection image, and a check of the store photo.
 * Each method follows the same path: check connectivity, show the loading dialog, build a
 * parameter map with a fresh nonce and a signature, run the call on the IO scheduler, and observe
 * it on the main thread. Results that pass every check go to that method's own LiveData, and
 * failures go to the shared error LiveData. Upload and image-check calls send the fields as
 * separate multipart parts, while the other two send the signed map as one JSON body.
 */
package com.dalvator.dalvator.ui.merchant_c.certificate;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.dalvator.dalvator.bean.StatusBean;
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

public class CertificateViewModel extends BaseViewModel {

    /**
     * Filled only by upload calls whose flag is "certificateFront".
     */
    public MutableLiveData<BaseBean<List<UploadBean>>> mUploadIdcardFrontLiveData = new MutableLiveData<>();
    /**
     * Filled only by upload calls whose flag is "certificateBack".
     */
    public MutableLiveData<BaseBean<List<UploadBean>>> mUploadIdcardBackLiveData = new MutableLiveData<>();
    /**
     * Filled only by upload calls whose flag is "certificateMerchant", so uploads with any other
     * flag reach no LiveData.
     */
    public MutableLiveData<BaseBean<List<UploadBean>>> mUploadLiveData = new MutableLiveData<>();
    /**
     * Posted only when the response code is 200, data is non-null and data.stateCode is 0.
     */
    public MutableLiveData<BaseBean<MerchantApplyBean>> mMerchantApplyUpdateLiveData = new MutableLiveData<>();
    /**
     * Receives merchantApplyVerify results that pass the same three checks as the update result.
     */
    public MutableLiveData<BaseBean<StatusBean>> mMerchantApplyVerifyLiveData = new MutableLiveData<>();
    /**
     * Receives merchantApplyVerifyMerchant results that pass the same three checks.
     */
    public MutableLiveData<BaseBean<StatusBean>> mMerchantApplyVerifyMerchantLiveData = new MutableLiveData<>();

    /**
     * 文件上传
     */
    public void upload(String flag, String moduleId, List<File> uploadFiles) {
        // When offline, the method toasts and returns before the dialog is shown, so there is no
        // dialog to close and no observer callback.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // Cleared again in onCompleted or in onError, whichever ends the stream.
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("flag", flag);
        map.put("moduleId", moduleId);
        map.put("nonce_str", nonceStr);
        // The signature covers only the map entries, so the files themselves are not part of it.
        String sign = ApiManager.generateSignature(map);
        // Each text field, and the sign value kept outside the map, becomes its own part, and
        // every file in the list becomes a part alongside them.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .upload(ApiManager.convertToRequestBodyMap(flag), ApiManager.convertToRequestBodyMap(moduleId), ApiManager.filesToMultipartBodyParts(uploadFiles), ApiManager.convertToRequestBodyMap(nonceStr), ApiManager.convertToRequestBodyMap(sign))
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
                        // Transport or parsing failures surface as the throwable's message.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<UploadBean>> baseBean) {
                        // Code 200 is the success test, and the flag chooses the LiveData: for
                        // example, flag "certificateBack" with code 200 posts to
                        // mUploadIdcardBackLiveData.
                        if (baseBean.code == 200) {
                            if ("certificateFront".equals(flag)) {
                                mUploadIdcardFrontLiveData.postValue(baseBean);
                            } else if ("certificateBack".equals(flag)) {
                                mUploadIdcardBackLiveData.postValue(baseBean);
                            } else if ("certificateMerchant".equals(flag)) {
                                mUploadLiveData.postValue(baseBean);
                            }
                        } else {
                            // Any non-200 code reports the server's msg text.
                            error.postValue(baseBean.msg);
                        }
                    }
                })
        );
    }

    /**
     * 商户申请修改资料
     */
    public void merchantApplyUpdate(String applyUuid, String applyState, int idcardFrontModuleId, int idcardFrontPicId, int idcardBackModuleId, int idcardBackPicId, boolean isRealName) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("applyUuid", applyUuid);
        map.put("applyState", applyState);
        map.put("idcardFrontModuleId", idcardFrontModuleId);
        map.put("idcardFrontPicId", idcardFrontPicId);
        map.put("idcardBackModuleId", idcardBackModuleId);
        map.put("idcardBackPicId", idcardBackPicId);
        // The int and boolean values are stored as objects, so the JSON body carries them as
        // numbers and a boolean rather than as strings.
        map.put("isRealName", isRealName);
        map.put("nonce_str", nonceStr);
        // The signature is computed before the "sign" key exists, so it covers only the other
        // entries; the map that holds it is then serialised.
        map.put("sign", ApiManager.generateSignature(map));
        // The whole map, including nonce_str and sign, becomes the single JSON request body.
        String json = JSONObject.toJSONString(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantApplyUpdate(ApiManager.convertToRequestBody(json))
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
                    public void onNext(BaseBean<MerchantApplyBean> baseBean) {
                        if (baseBean.code == 200) {
                            // When data is null the response posts to neither LiveData, so the
                            // observer sees nothing.
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mMerchantApplyUpdateLiveData.postValue(baseBean);
                                } else {
                                    // A 200 response can still fail at the business level, and a
                                    // non-zero stateCode reports its stateMsg.
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                })
        );
    }

    /**
     * 申请校验，上传检测图片
     */
    public void merchantApplyVerify(String applyUuid, File detectImg) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        // This request signs the application id under the key "uuid", unlike the "applyUuid" key
        // used by the JSON requests.
        map.put("uuid", applyUuid);
        map.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(map);
        // Only one detection image is sent, as a single file part, next to the id, nonce and sign
        // parts.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantApplyVerify(ApiManager.convertToRequestBodyMap(applyUuid), ApiManager.fileToMultipartBodyPart(detectImg), ApiManager.convertToRequestBodyMap(nonceStr), ApiManager.convertToRequestBodyMap(sign))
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
                                // stateCode 0 marks a passed check; any other value sends stateMsg
                                // to error instead.
                                if (baseBean.data.stateCode == 0) {
                                    mMerchantApplyVerifyLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                })
        );
    }

    /**
     * 校验门店照片
     */
    public void merchantApplyVerifyMerchant(String applyUuid, int storePicModuleId, int storePicId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("applyUuid", applyUuid);
        map.put("storePicModuleId", storePicModuleId);
        map.put("storePicId", storePicId);
        map.put("nonce_str", nonceStr);
        // As in merchantApplyUpdate, the sign is computed over the store-photo ids before it is
        // added to the map.
        map.put("sign", ApiManager.generateSignature(map));
        String json = JSONObject.toJSONString(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantApplyVerifyMerchant(ApiManager.convertToRequestBody(json))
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
                            // The same three-step check applies: code 200, non-null data, then
                            // stateCode 0.
                            if (baseBean.data != null) {
                                if (baseBean.data.stateCode == 0) {
                                    mMerchantApplyVerifyMerchantLiveData.postValue(baseBean);
                                } else {
                                    error.postValue(baseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(baseBean.msg);
                        }
                    }
                })
        );
    }
}
