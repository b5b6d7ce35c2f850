package com.dalvator.dalvator.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.constant.Constants;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat auth and share over the WeChat SDK. Every share starts with an auth request; WXEntryActivity
 * exchanges the returned code for an openid and then, by the type remembered here, shares the web
 * page ("0", the cached share info), shares the image ("1") or hands the openid on for binding a
 * payout account ("2"). One instance is kept, so the type and image survive until the auth returns.
 */
public class WechatUtils {

    private static WechatUtils instance;

    private IWXAPI api;
    private Context context;
    private String type;
    private Bitmap bitmap;

    /**
     * Despite the name, this always returns the one shared instance, so type and bitmap persist
     * between calls.
     */
    public static synchronized WechatUtils newInstance() {
        if (instance == null) {
            instance = new WechatUtils();
        }
        return instance;
    }

    /**
     * 微信授权
     */
    public void initWechatOauth(Activity activity, String type, Bitmap bitmap) {
        // The application context is kept so that the long-lived instance does not hold on to the
        // Activity.
        this.context = activity.getApplicationContext();
        this.type = type;
        this.bitmap = bitmap;
        api = WXAPIFactory.createWXAPI(context, Constants.WECHAT.APP_ID, true);
        api.registerApp(Constants.WECHAT.APP_ID);
        // Type and bitmap are already set when the not-installed toast returns early.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state comes back with the auth reply, e.g. "wechat_sdk_1" for an image share.
        req.state = "wechat_sdk_" + type;
        api.sendReq(req);
    }

    public String getType() {
        return type;
    }

    /**
     * 分享网页（链接为缓存的分享信息）
     */
    public void shareWebPage(String openid) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = MMKVDataManager.getInstance().getShareInfo();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = AppUtils.getAppName();
        // The web page's thumbnail is the app logo.
        msg.thumbData = thumb(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
        send(msg, "webpage", openid);
    }

    /**
     * 分享图片
     */
    public void shareImage(String openid) {
        // A null bitmap means the poster had not loaded when share was tapped.
        if (bitmap == null) {
            ToastUtils.showShort("分享失败");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumb(bitmap);
        send(msg, "img", openid);
    }

    private void send(WXMediaMessage msg, String kind, String openid) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind prefix plus the current milliseconds makes each transaction id distinct.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends to a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // the share must come from the WeChat user who just authorised
        req.openId = openid;
        api.sendReq(req);
    }

    /**
     * WeChat takes a thumbnail of at most 32 KB: a 100x100 JPEG.
     */
    private static byte[] thumb(Bitmap bitmap) {
        // Scaled to exactly 100x100 whatever the aspect ratio, so non-square images are stretched.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
