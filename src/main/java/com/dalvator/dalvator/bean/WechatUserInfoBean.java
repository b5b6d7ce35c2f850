package com.dalvator.dalvator.bean;

/**
 * WeChat profile reply; privilege and country-level lists are not mapped here.
 */
public class WechatUserInfoBean {

    /**
     * openid : OPENID
     * nickname : NICKNAME
     * sex : 1
     * province : PROVINCE
     * city : CITY
     * country : COUNTRY
     * headimgurl :    http://wx.qlogo.cn/mmopen/g3MonUZtNHkdmzicIlibx6iaFqAc56vxLSUfpb6n5WKSYVY0ChQKkiaJSgQ1dZuTOgvLLrhJbERQQ4eMsv84eavHiaiceqxibJxCfHe/46
     * privilege : [PRIVILEGE1 PRIVILEGE2]
     * unionid :   o6_bmasdasdsad6_2sgVt7hMZOPfL
     * <p>
     * errcode : 40003
     * errmsg : invalid openid
     */

    public String openid;
    public String nickname;
    /**
     * String here although the sample shows 1.
     */
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;

    /**
     * Nonzero, such as 40003, means the call failed and the other fields are empty.
     */
    public int errcode;
    public String errmsg;
}
