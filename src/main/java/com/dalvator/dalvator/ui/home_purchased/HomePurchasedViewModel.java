/*
 * Holds the two LiveData streams for the home screen and fills them from signed network requests.
 * Each request builds a parameter map with a fresh nonce, signs it through ApiManager, runs on the
 * io scheduler and delivers on the main thread, and addSubscribe registers the subscription. A
 * response with code 200 is posted to the matching LiveData. Other codes, and transport errors,
 * post a message to the inherited error field instead.
 */
package com.dalvator.dalvator.ui.home_purchased;

import androidx.lifecycle.MutableLiveData;

import com.dalvator.dalvator.api.ApiManager;
import com.dalvator.dalvator.api.ApiService;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.zensavo.framework.bean.BaseBean;
import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.net.AppRetrofit;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePurchasedViewModel extends BaseViewModel {

    /**
     * Receives only code-200 user-info responses, though the data inside may still be null.
     */
    public MutableLiveData<BaseBean<UserInfoBean>> mUserInfoLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseBean<List<AdvertBean>>> mAdvertLiveData = new MutableLiveData<>();

    /**
     * The signature covers a map holding only userId and nonce_str, the same two values passed to
     * userInfo alongside it.
     */
    public void getUserInfo(String userId) {
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("userId", userId);
        map.put("nonce_str", nonce_str);
        String signature = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).userInfo(userId, nonce_str, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<UserInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures reach error as the throwable's message,
                        // not as a server msg.
                        error.postValue(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<UserInfoBean> userInfoBeanBaseBean) {
                        // A non-200 code posts the server's msg to error, and mUserInfoLiveData
                        // keeps its previous value.
                        if (userInfoBeanBaseBean.code == 200) {
                            mUserInfoLiveData.postValue(userInfoBeanBaseBean);
                        } else {
                            error.postValue(userInfoBeanBaseBean.msg);
                        }
                    }
                }));
    }

    /**
     * locations is sent as one comma-separated string, for example "6,7,8,9,10,11,12,13" from the
     * fragment, and is signed with a fresh nonce the same way as in getUserInfo.
     */
    public void advert(String locations) {
        String nonce_str = ApiManager.generateNonceStr();
        Map<String, Object> map = ApiManager.newInstaceMap();
        map.put("locations", locations);
        map.put("nonce_str", nonce_str);
        String signature = ApiManager.generateSignature(map);
        addSubscribe(AppRetrofit.getInstance().create(ApiService.class, false).advert(locations, nonce_str, signature)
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
                        // Only a code of 200 reaches mAdvertLiveData; any other code posts the
                        // server's msg to error and leaves the previous advert list in place.
                        if (listBaseBean.code == 200) {
                            mAdvertLiveData.postValue(listBaseBean);
                        } else {
                            error.postValue(listBaseBean.msg);
                        }
                    }
                }));
    }
}
