/*
 * Issues the signed network requests behind the problem and repair-report screens and hands their
 * results to observers through LiveData. Every request follows the same path: it builds a fresh
 * nonce, puts it with the request fields into a map from ApiManager, and signs that map. It then
 * sends the call through an ApiService created by AppRetrofit on the io scheduler and handles the
 * reply on the main thread. A reply with code 200 goes to the matching LiveData field; any other
 * code posts its msg, and a transport failure posts the exception message, to the shared error
 * LiveData. The upload and feedback requests also toggle showDialog around the call.
 */
package com.dalvator.dalvator.ui.problem;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.ProblemTypeBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.UploadBean;
import com.dalvator.dalvator.bean.response.ProblemResponse;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProblemViewModel extends BaseViewModel {

    /**
     * Filled by both problemType and getFeedbackTypeAll, so an observer cannot tell from the value
     * which of the two requests produced it.
     */
    public MutableLiveData<BaseBean<List<ProblemTypeBean>>> mProblemTypeLiveData = new MutableLiveData<>();
    /**
     * Holds one page of results from problem(); each new page replaces the previous value, so the
     * observer must append pages itself.
     */
    public MutableLiveData<BaseBean<ProblemResponse>> mProblemLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<Integer>> mPhotoLimitLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<UploadBean>>> mUploadLiveData = new MutableLiveData<>();
    /**
     * Posted only when the reply code is 200 and the StatusBean stateCode is 0; see feedback().
     */
    public MutableLiveData<BaseBean<StatusBean>> mFeedbackLiveData = new MutableLiveData<>();

    /**
     * 获取问题分类列表
     */
    public void problemType() {
        // Without a connection the request is skipped with a toast and nothing is posted to any
        // LiveData, so observers receive neither data nor an error.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The same nonce goes into the signed map and into the call, so the signature covers
        // exactly the fields the request carries.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        // Work is subscribed on the io scheduler and observed on the main thread, and the
        // subscription is registered through addSubscribe.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).problemType(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<ProblemTypeBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<ProblemTypeBean>> ProblemTypeBeanBaseBean) {
                        // A reply that arrives can still carry a failing code; only 200 counts as
                        // success, and any other code is reported through error with the server's
                        // msg.
                        if (ProblemTypeBeanBaseBean.code == 200) {
                            mProblemTypeLiveData.postValue(ProblemTypeBeanBaseBean);
                        } else {
                            error.postValue(ProblemTypeBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 获取报修分类列表
     */
    public void getFeedbackTypeAll() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        // Same flow as problemType, but it calls getFeedbackTypeAll and publishes into the same
        // mProblemTypeLiveData field.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).getFeedbackTypeAll(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<ProblemTypeBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<List<ProblemTypeBean>> ProblemTypeBeanBaseBean) {
                        if (ProblemTypeBeanBaseBean.code == 200) {
                            mProblemTypeLiveData.postValue(ProblemTypeBeanBaseBean);
                        } else {
                            error.postValue(ProblemTypeBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 问题反馈列表查询
     * @param problemTypeNo 反馈类型
     * @param mPager 页码
     */
    public void problem(int mPager, int mPagerSize, int problemTypeNo) {
        // Unlike the other requests there is no connectivity check here; the shown fragment checks
        // before calling. The signed map holds the same page number, page size and type number
        // that are passed to the call below, so the signature covers them.
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("num", mPager);
        params.put("pageSize", mPagerSize);
        params.put("typeNo", problemTypeNo);
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).problem(mPager, mPagerSize, problemTypeNo, nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ProblemResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<ProblemResponse> ProblemResponseBaseBean) {
                        if (ProblemResponseBaseBean.code == 200) {
                            mProblemLiveData.postValue(ProblemResponseBaseBean);
                        } else {
                            error.postValue(ProblemResponseBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * 查询图片上传数量限制
     */
    public void photoLimit() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).photoLimit(nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<Integer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<Integer> IntegerBaseBean) {
                        // The limit arrives as a bare Integer in data and is passed on as is, so a
                        // null value reaches the observer unchanged.
                        if (IntegerBaseBean.code == 200) {
                            mPhotoLimitLiveData.postValue(IntegerBaseBean);
                        } else {
                            error.postValue(IntegerBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     *  上传图片
     * @param flag 模块标志
     * @param moduleId 模块类型
     * @param uploadFiles 文件
     */
    public void upload(String flag, String moduleId, List<File> uploadFiles) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // The loading dialog is opened before the request and closed in onCompleted or onError, so
        // one of those two must run for it to disappear.
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        // The signature is computed from flag, moduleId and nonce_str only; the files are sent as
        // multipart parts but are not part of the signed map.
        params.put("flag", flag);
        params.put("moduleId", moduleId);
        params.put("nonce_str", nonceStr);
        String sign = ApiManager.generateSignature(params);
        // Each text field is wrapped by convertToRequestBodyMap and the files by
        // filesToMultipartBodyParts, so the request goes out as a multipart form.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).upload(
                ApiManager.convertToRequestBodyMap(flag),
                ApiManager.convertToRequestBodyMap(moduleId),
                ApiManager.filesToMultipartBodyParts(uploadFiles),
                ApiManager.convertToRequestBodyMap(nonceStr),
                ApiManager.convertToRequestBodyMap(sign)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<List<UploadBean>>>() {
                    @Override
                    public void onCompleted() {
                        // setValue can be used here because observeOn places these callbacks on
                        // the main thread.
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
                            mUploadLiveData.postValue(bean);
                        } else {
                            error.postValue(bean.msg);
                        }
                    }
                }));
    }

    /**
     * 新增报修
     * @param userId 用户id
     * @param questionTypeNo 报修类型id
     * @param questionDescription 描述
     * @param picture 图片地址
     */
    public void feedback(String userId, int questionTypeNo, String questionDescription, String picture) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonceStr = ApiManager.generateNonceStr();
        Map<String, Object> params = ApiManager.newInstaceMap();
        params.put("userId", userId);
        params.put("questionTypeNo", questionTypeNo);
        params.put("questionDescription", questionDescription);
        params.put("picture", picture);
        params.put("nonce_str", nonceStr);
        // The signature is computed before the sign key is added, so it covers userId,
        // questionTypeNo, questionDescription, picture and nonce_str, and is then sent inside the
        // same map.
        params.put("sign", ApiManager.generateSignature(params));
        // Unlike the other calls, the whole signed map, sign included, is serialized into one JSON
        // string and sent as a single request body.
        String toJSONString = JSONObject.toJSONString(params);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).feedback(ApiManager.convertToRequestBody(toJSONString))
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
                    public void onNext(BaseBean<StatusBean> bean) {
                        // Two levels of status: code 200 means the call was accepted, then
                        // data.stateCode must be 0 for success, and a non-zero stateCode is
                        // reported with its stateMsg. If code is 200 but data is null, nothing is
                        // posted at all, neither success nor error.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                if (bean.data.stateCode == 0) {
                                    mFeedbackLiveData.postValue(bean);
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
