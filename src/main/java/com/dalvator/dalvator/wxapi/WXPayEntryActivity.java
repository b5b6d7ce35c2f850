/*
 * Receives WeChat SDK callbacks for in-app payment and turns each payment result into an RxBus
 * event. Every incoming intent, including one delivered to a reused instance, goes through
 * IWXAPI.handleIntent, which calls back onReq or onResp.
 */
package com.dalvator.dalvator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensavo.framework.rxbus.RxBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The activity closes on any response. finish only schedules the close, so the result is
        // still handled below.
        finish();
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Code 0 posts PAY_SUCCESS, while -1 and -2 each show a toast and then post
            // PAY_FAILURE. Other codes post nothing, so listeners get no event for them.
            if(resp.errCode == 0){//支付成功
                RxBus.getInstance().post("PAY_SUCCESS","");
            }else if(resp.errCode == -1){//支付失败
                ToastUtils.showShort("支付失败");
                RxBus.getInstance().post("PAY_FAILURE","");
            }else if(resp.errCode == -2){//用户取消
                ToastUtils.showShort("用户取消");
                RxBus.getInstance().post("PAY_FAILURE","");
            }
        }
    }
}
