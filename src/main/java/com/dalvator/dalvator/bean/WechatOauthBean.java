package com.dalvator.dalvator.bean;

/**
 * WeChat OAuth token reply; on failure only errcode and errmsg are set, so check errcode first.
 */
public class WechatOauthBean {

    /**
     * access_token : ACCESS_TOKEN
     * expires_in : 7200
     * refresh_token : REFRESH_TOKEN
     * openid : OPENID
     * scope : SCOPE
     * unionid : o6_bmasdasdsad6_2sgVt7hMZOPfL
     * <p>
     * errcode : 40029
     * errmsg : invalid code
     */

    public String access_token;
    /**
     * Seconds as a string, such as "7200".
     */
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;

    /**
     * 0 when absent, which means success.
     */
    public int errcode;
    public String errmsg;
}
