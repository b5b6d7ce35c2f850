/*
 * Fetches a merchant's device state and binds a serial number to the merchant for DeviceUI. device
 * sends its signed values as separate arguments. deviceBind signs merchantId, serialNumber and
 * nonce_str, adds the signature to the same map, and sends the whole map as a JSON request body.
 * Both methods show a loading dialog after the offline check and hide it in onCompleted or
 * onError. A failing response code, a failed bind state or an exception posts a message to error
 * rather than to the result LiveData.
 */
package com.dalvator.dalvator.ui.mine_b.device;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.DeviceBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceViewModel extends BaseViewModel {
    /**
     * Holds the last device response with code 200; DeviceUI decides the mode from stateCode and
     * equipmentState.
     */
    public MutableLiveData<BaseBean<DeviceBean>> mDeviceLiveData = new MutableLiveData<>();
    /**
     * Posted only for a bind whose StatusBean stateCode is 0, so observers can rely on data being
     * non-null.
     */
    public MutableLiveData<BaseBean<StatusBean>> mDeviceBindLiveData = new MutableLiveData<>();

    public void device(String merchantId) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mMap = ApiManager.newInstaceMap();
        mMap.put("merchantId", merchantId);
        mMap.put("nonce_str", nonce_str);
        // The signature covers merchantId and nonce_str, the same two values sent next to it.
        String sign = ApiManager.generateSignature(mMap);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantDevice(merchantId, nonce_str, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<DeviceBean>>() {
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
                    public void onNext(BaseBean<DeviceBean> deviceBeanBaseBean) {
                        if (deviceBeanBaseBean.code == 200) {
                            mDeviceLiveData.postValue(deviceBeanBaseBean);
                        } else {
                            error.postValue(deviceBeanBaseBean.msg);
                        }
                    }
                }));
    }

    public void deviceBind(String merchantId, String serialNumber) {
        // The empty check comes before the network check, so with no serial number the user gets
        // the empty-field toast even when offline.
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtils.showShort("设备序列号不能为空");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("哎呦,貌似断网了");
            return;
        }
        showDialog.setValue(true, "加载中...");
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> mMap = ApiManager.newInstaceMap();
        mMap.put("merchantId", merchantId);
        mMap.put("serialNumber", serialNumber);
        mMap.put("nonce_str", nonce_str);
        // The signature is computed before "sign" is put into the map, so it covers only
        // merchantId, serialNumber and nonce_str, but the JSON body carries all four.
        String sign = ApiManager.generateSignature(mMap);
        mMap.put("sign", sign);
        String data = JSONObject.toJSONString(mMap);

        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false)
                .merchantDeviceBind(ApiManager.convertToRequestBody(data))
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
                    public void onNext(BaseBean<StatusBean> deviceBeanBaseBean) {
                        if (deviceBeanBaseBean.code == 200) {
                            // With code 200 but no data, neither LiveData is posted, so the dialog
                            // closes with no message.
                            if (deviceBeanBaseBean.data != null) {
                                // Inside a successful response, any stateCode other than 0 sends
                                // stateMsg to error, and the screen stays open.
                                if (deviceBeanBaseBean.data.stateCode == 0) {//绑定成功
                                    mDeviceBindLiveData.postValue(deviceBeanBaseBean);
                                } else {
                                    error.postValue(deviceBeanBaseBean.data.stateMsg);
                                }
                            }
                        } else {
                            error.postValue(deviceBeanBaseBean.msg);
                        }
                    }
                }));
    }
}
