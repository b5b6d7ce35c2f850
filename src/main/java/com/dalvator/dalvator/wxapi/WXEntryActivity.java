/*
 * Receives WeChat SDK callbacks for authorization requests and acts on the result. Both the first
 * intent and later ones go to IWXAPI.handleIntent, which calls back onReq or onResp. When the user
 * grants access, the returned code is exchanged through ShareViewModel.wechatOauth. Its callback
 * then shares a web page, shares an image or posts the result on RxBus, depending on WechatUtils'
 * current type.
 */
package com.dalvator.dalvator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.bean.WechatOauthBean;
import com.dalvator.dalvator.ui.mine_b.share.ShareViewModel;
import com.dalvator.dalvator.utils.WechatUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensavo.framework.rxbus.RxBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private ShareViewModel mViewModel;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; a reused instance would
        // otherwise still report the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // finish only schedules the close, so the rest of this method still runs. The activity
        // leaves whatever the outcome.
        finish();
        // Responses other than authorization, and error codes with no case below, are dropped
        // without feedback.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    // The ViewModel comes straight from the application factory, not from this
                    // activity's ViewModelStore.
                    mViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ShareViewModel.class);
                    mViewModel.wechatOauth(((SendAuth.Resp)resp).code,new ShareViewModel.Callback(){
                        @Override
                        public void onChange(WechatOauthBean bean) {
                            // errcode 0 means the exchange succeeded. Types other than "0", "1"
                            // and "2" then do nothing, and a nonzero errcode shows errmsg as a
                            // toast.
                            if(bean.errcode == 0){
                                if("0".equals(WechatUtils.newInstance().getType())){
                                    WechatUtils.newInstance().shareWebPage(bean.openid);
                                }else if("1".equals(WechatUtils.newInstance().getType())){
                                    WechatUtils.newInstance().shareImage(bean.openid);
                                }else if("2".equals(WechatUtils.newInstance().getType())){
                                    RxBus.getInstance().post("wechatOauthBean",bean);
                                }
                            }else{
                                ToastUtils.showShort(bean.errmsg);
                            }
                        }
                    });
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //拒绝授权
                    ToastUtils.showShort("用户拒绝授权");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    ToastUtils.showShort("用户取消");
                    break;
                default:
                    break;
            }
        }
    }
}
