/*
 * Network calls for replacing the merchant's collection code image, each guarded by a connectivity
 * check and wrapped in a loading dialog. upload sends the image as multipart parts along with its
 * flag, module id, a nonce and a signature. updateCollectionCode then sends the returned picture
 * ids as a signed JSON body. Results are handled on the main thread and go either to the matching
 * LiveData on success or to the shared error value on failure, which the screen observes.
 */
package com.dalvator.dalvator.ui.mine_b.paymentinfo;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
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

public class PaymentInfoViewModel extends BaseViewModel {
    /**
     * Set only for upload responses with code 200.
     */
    public MutableLiveData<BaseBean<List<UploadBean>>> mUploadLiveData                         = new MutableLiveData<>();
    /**
     * Set only when the code is 200 and the status inside reports stateCode 0.
     */
    public MutableLiveData<BaseBean<StatusBean>>       mUpdateCollectionCodeLiveData                         = new MutableLiveData<>();

    public void upload(String flag,String moduleId,
                       List<File> uploadFiles)
    {
        // Without a connection the call returns after a toast, before the dialog is shown, so no
        // dialog is left open.
        if (!NetworkUtils.isConnected())
        {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        // This map is used only to compute the signature, while the request itself sends each
        // value as a separate part.
        Map<String, Object> param= ApiManager.newInstaceMap();
        param.put("flag", flag);
        param.put("moduleId", moduleId);

        param.put("nonce_str", nonce_str);
        // The signature covers flag, moduleId and nonce_str; the files are not part of it.
        String sign = ApiManager.generateSignature(param);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .upload(ApiManager.convertToRequestBodyMap(flag)
                ,
                        ApiManager.convertToRequestBodyMap(moduleId)
                , ApiManager.filesToMultipartBodyParts(uploadFiles),
                        ApiManager.convertToRequestBodyMap(nonce_str),
                        ApiManager.convertToRequestBodyMap(sign))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<UploadBean>>>() {
                    @Override
                    public void onCompleted()
                    {
                        // Hides the dialog after a normal end, and onError does the same because
                        // an error ends the stream without onCompleted.
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<UploadBean>> response)
                    {
                        // Any code other than 200 goes to error with the server's message and
                        // never reaches mUploadLiveData.
                        if (response.code == 200)
                        {
                            mUploadLiveData.postValue(response);
                        }
                        else
                        {
                            error.postValue(response.msg);
                        }
                    }
                }));
    }
    /**
     * 更新收款码
     */
    public void updateCollectionCode(String merchantId, int collectionCodeModuleId, int collectionCodeId)
    {
        if (!NetworkUtils.isConnected())
        {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> param = ApiManager.newInstaceMap();
        param.put("merchantId", merchantId);
        param.put("collectionCodeModuleId", collectionCodeModuleId);
        param.put("collectionCodeId", collectionCodeId);
        param.put("nonce_str", nonce_str);
        // Signed before sign is added, so the signature covers only the other four entries; the
        // whole map, sign included, is then sent as JSON.
        String sign = ApiManager.generateSignature(param);
        param.put("sign", sign);
        String paramJson = JSONObject.toJSONString(param);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantUpdateCollectionCode(ApiManager.convertToRequestBody(paramJson))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<StatusBean>>() {
                    @Override
                    public void onCompleted()
                    {
                        showDialog.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        showDialog.setValue(false);
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<StatusBean> response)
                    {
                        if (response.code == 200)
                        {
                            // With null data nothing is posted, so the screen gets neither success
                            // nor error and only the dialog closes on completion.
                            if (response.data != null)
                            {
                                // A response with code 200 can still fail: a nonzero stateCode
                                // reports stateMsg as an error.
                                if (response.data.stateCode == 0)
                                {
                                    mUpdateCollectionCodeLiveData.postValue(response);
                                }
                                else
                                {
                                    error.postValue(response.data.stateMsg);
                                }
                            }
                        }
                        else
                        {
                            error.postValue(response.msg);
                        }
                    }
                }));
    }
}
