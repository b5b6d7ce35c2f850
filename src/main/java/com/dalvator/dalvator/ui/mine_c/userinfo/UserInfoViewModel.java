/*
 * Performs the network calls for the account screen. Each public method checks connectivity, shows
 * a loading dialog, builds a signed parameter map, and runs one ApiService request on the io
 * scheduler. The result is observed on the main thread. An accepted response is posted to the
 * matching LiveData field, and any other outcome is posted to error for the screen to toast.
 * Signing always follows the same pattern: a fresh nonce_str is added to the map with the request
 * fields, generateSignature derives sign from that map, and the same values go out with the call.
 */
package com.dalvator.dalvator.ui.mine_c.userinfo;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.ProvinceBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.UploadBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoViewModel extends BaseViewModel {

    /**
     * UserInfoUI observes each field. A post happens only for code 200, and for the revise and
     * fetch results also only when stateCode is 0.
     */
    public MutableLiveData<BaseBean<List<ProvinceBean>>> mPCALiveData = new MutableLiveData<>();     // 省市区
    public MutableLiveData<BaseBean<List<UploadBean>>> mUploadLiveData = new MutableLiveData<>();    // 文件上传
    public MutableLiveData<BaseBean<StatusBean>> mUserInfoReviseLiveData = new MutableLiveData<>();  // 保存修改信息
    public MutableLiveData<BaseBean<UserInfoBean>> mUserInfoLiveData = new MutableLiveData<>();      // 获取账号信息

    /**
     * 省市区
     */
    public void pca() {
        // When offline it toasts and returns without a dialog or a request, so no LiveData fires.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // 显示进度条
        showDialog.setValue(true, "加载中...");
        // 创建随机字符串
        String nonce_str = ApiManager.generateNonceStr();
        // 创建参数Map
        Map<String, Object> map = ApiManager.newInstaceMap();
        // The call passes the same flag and nonce that were signed, so the arguments must match
        // the map.
        map.put("flag",true);
        map.put("nonce_str",nonce_str);
        // 生成签名
        String sign = ApiManager.generateSignature(map);
        // The subscription is handed to addSubscribe; the chain runs the request on the io
        // scheduler and delivers callbacks on the main thread.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .pca(true,nonce_str,sign)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<List<ProvinceBean>>>() {
                @Override
                public void onCompleted() {
                    // The dialog is closed in both terminal callbacks; onNext alone never closes
                    // it.
                    showDialog.setValue(false);
                }
                @Override
                public void onError(Throwable e) {
                    showDialog.setValue(false);
                    error.postValue(e.getMessage());
                }
                @Override
                public void onNext(BaseBean<List<ProvinceBean>> listBaseBean) {
                    // Code 200 means the request was accepted; any other code posts the server's
                    // msg as an error.
                    if (listBaseBean.code == 200){
                        // 保存数据
                        mPCALiveData.postValue(listBaseBean);
                    } else {
                        error.postValue(listBaseBean.msg);
                    }
                }
            }));
    }


    /**
     * 文件上传
     *
     * @param flag     文件用途
     * @param moduleId 所属模块(头像：5)
     * @param files    文件
     */
    public void upload(String flag, String moduleId, List<File> files) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // 显示进度条
        showDialog.setValue(true, "加载中...");
        // 创建随机字符串
        String nonce_str = ApiManager.generateNonceStr();
        // 创建参数Map
        Map<String, Object> map = ApiManager.newInstaceMap();
        // flag, moduleId and nonce are signed, and each is sent as its own request-body part
        // alongside the file parts and the sign.
        map.put("flag", flag);
        map.put("moduleId", moduleId);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        // Only the map fields feed the signature; the files are turned into multipart parts
        // separately.
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .upload(ApiManager.convertToRequestBodyMap(flag), ApiManager.convertToRequestBodyMap(moduleId), ApiManager.filesToMultipartBodyParts(files),
                ApiManager.convertToRequestBodyMap(nonce_str), ApiManager.convertToRequestBodyMap(sign))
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
                public void onNext(BaseBean<List<UploadBean>> listBaseBean) {
                    // A 200 posts the whole response; the screen reads the first item's
                    // picModuleId and picId from it.
                    if (listBaseBean.code == 200) {
                        // 保存数据
                        mUploadLiveData.postValue(listBaseBean);
                    } else {
                        error.postValue(listBaseBean.msg);
                    }
                }
            }));
    }

    /**
     * 保存修改信息
     *
     * @param id              会员Id
     * @param logoModuleId    头像 moduleId
     * @param logoId          头像Id
     * @param userName        昵称
     * @param addressProvince 地址-省
     * @param addressCity     地址-市
     * @param addressArea     地址-区/县
     * @param addressCode     地址编码 省/市/区-省,市,区
     * @param address         详细地址
     */
    public void userInfoRevise(int id, int logoModuleId, int logoId, String userName, String addressProvince, String addressCity, String addressArea, String addressCode, String address) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // 显示进度条
        showDialog.setValue(true, "加载中...");
        // 创建随机字符串
        String nonce_str = ApiManager.generateNonceStr();
        // 创建参数Map
        Map<String, Object> map = ApiManager.newInstaceMap();
        // All nine fields and the nonce go into the map before signing, and the whole map is then
        // sent as one JSON body.
        map.put("id", id);
        map.put("logoModuleId", logoModuleId);
        map.put("logoId", logoId);
        map.put("userName", userName);
        map.put("addressProvince", addressProvince);
        map.put("addressCity", addressCity);
        map.put("addressArea", addressArea);
        map.put("addressCode", addressCode);
        map.put("address", address);
        map.put("nonce_str", nonce_str);
        String sign = ApiManager.generateSignature(map);
        // Added after generateSignature, so the signature does not cover itself.
        map.put("sign", sign);
        // 转为JSON
        final String json = JSONObject.toJSONString(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .userInfoRevise(ApiManager.convertToRequestBody(json))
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
                public void onNext(BaseBean<StatusBean> statusBeanBaseBean) {
                    // Checked in two steps: code 200 first, then data.stateCode 0. A 200 response
                    // with null data posts nothing, so the dialog closes with no toast and no
                    // result.
                    if (statusBeanBaseBean.code == 200) {
                        if (statusBeanBaseBean.data != null) {
                            if (statusBeanBaseBean.data.stateCode == 0) {
                                mUserInfoReviseLiveData.postValue(statusBeanBaseBean);
                            } else {
                                // A 200 response with a non-zero stateCode reports the server's
                                // stateMsg as the error.
                                error.postValue(statusBeanBaseBean.data.stateMsg);
                            }
                        }
                    } else {
                        error.postValue(statusBeanBaseBean.msg);
                    }
                }
            }));
    }

    /**
     * 获取账号信息
     *
     * @param userId 用户Id
     */
    public void getUserInfo(String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        // 显示进度条
        showDialog.setValue(true, "加载中...");
        // 创建随机字符串
        String nonce_str = ApiManager.generateNonceStr();
        // 创建参数Map
        Map<String, Object> map = ApiManager.newInstaceMap();
        // userId is both signed and passed as a call argument, so the two must be the same value.
        map.put("userId", userId);
        map.put("nonce_str", nonce_str);
        // 生成签名
        String sign = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
            .userInfo(userId, nonce_str, sign)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<UserInfoBean>>() {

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
                public void onNext(BaseBean<UserInfoBean> userInfoBeanBaseBean) {
                    // Uses the same two-step check as userInfoRevise. Only stateCode 0 reaches
                    // mUserInfoLiveData, which stores the info and closes the screen.
                    if (userInfoBeanBaseBean.code == 200) {
                        if (userInfoBeanBaseBean.data != null) {
                            if (userInfoBeanBaseBean.data.stateCode == 0) {
                                mUserInfoLiveData.postValue(userInfoBeanBaseBean);
                            } else {
                                error.postValue(userInfoBeanBaseBean.data.stateMsg);
                            }
                        }
                    } else {
                        error.postValue(userInfoBeanBaseBean.msg);
                    }
                }
            }));
    }

}
