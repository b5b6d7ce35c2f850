package com.dalvator.dalvator.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * WeChat app-payment parameters that the backend returns for an order (wxPayRequest); the
 * payment screens copy them into a PayReq.
 */
public class PaymentWechatBean implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    /**
     * package is a Java keyword, so the JSON key is mapped to this field by name.
     */
    @JSONField(name = "package")
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    /**
     * Filled from either a sign or a paySign key in the JSON.
     */
    @JSONField(alternateNames = {"paySign"})
    public String sign;
}
