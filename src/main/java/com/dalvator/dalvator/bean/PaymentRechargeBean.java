package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Recharge result; it carries the WeChat payment parameters used to start payment.
 */
public class PaymentRechargeBean implements Serializable {


    /**
     * id : 98
     * userId : 1
     * recId :
     * mainId : 0
     * optionalId : 0
     * bill :
     * billId : 0
     * recAmount : 1.00
     * recStr : 操作员充值
     * recChannel : 1
     * payId : 0
     * recType : 0
     * useCoupon : 0
     * couponId : 0
     * state : 10
     * addTime : 2019-02-19 15:36:36
     * stateMsg :
     * stateCode : 0
     * merchantId : 0
     * realAmount : 0.00
     * useVoucher : 0
     * voucherId :
     * wxPayRequest : {"appId":"YOUR_WECHAT_APP_ID","timeStamp":"1550561797","nonceStr":"NONCE_STR","package":"prepay_id\u003dPREPAY_ID","signType":"MD5","paySign":"PAY_SIGN"}
     * aliPayRequest :
     */


    public int id;
    public String userId;
    public String recId;
    public String mainId;
    public String optionalId;
    public String bill;
    public String billId;
    /**
     * Amounts are strings such as "1.00"; realAmount can stay "0.00" while the order is unpaid.
     */
    public String recAmount;
    public String recStr;
    public int recChannel;
    public String payId;
    public int useCoupon;
    public String couponId;
    public int state;
    /**
     * Plain "yyyy-MM-dd HH:mm:ss" text; it is not parsed here.
     */
    public String addTime;
    public String stateMsg;
    public int stateCode;
    public String merchantId;
    public String realAmount;
    public int useVoucher;
    public String voucherId;
    /**
     * Same type as in OrderBean, so both payment flows share one request shape.
     */
    public PaymentWechatBean wxPayRequest;
    public String aliPayRequest;
}
