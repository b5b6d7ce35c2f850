/*
 * Serializable application record with applicant and address fields and with counts and prices as
 * strings. Payment request data comes as the aliPayRequest string and the nested wxPayRequest
 * object. stateCode and stateMsg report the outcome.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CardApplyBean implements Serializable {

    public int id;
    public String name;
    public String applyId;
    public String brand;
    public String numberSegment;
    public String applyTime;
    public String applyState;
    public String merchantId;
    public String count;
    public String unitPrice;
    public String paymentAmount;
    public String payId;
    public String payMethod;
    public String phone;
    public String addressProvince;
    public String addressCity;
    public String addressArea;
    public String addressCode;
    public String address;
    public String isSend;
    public String aliPayRequest;
    public PaymentWechatBean wxPayRequest;
    public int stateCode;
    public String stateMsg;
}
