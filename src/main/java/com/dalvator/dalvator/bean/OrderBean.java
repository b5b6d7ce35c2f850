package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Order record; prices and ids arrive as strings, so parse them before doing any arithmetic.
 */
public class OrderBean implements Serializable {

    /**
     * id : 1
     * orderNo : 1902181900101016
     * mainId : 0
     * optionalId : 0
     * state : 10
     * stateStr : 未支付
     * channel : 1
     * payId : 0
     * billId : 3
     * bill : 29元月包30G不限量、600分钟含200分钟
     * useCoupon : 1
     * couponId : 2
     * number :
     * numberPrice : 0.00
     * iccid :
     * actType :
     * actualPrice : 0.00
     * payablePrice : 0.00
     * income : 0
     * operatorTime :
     * province : 北京
     * city : 北京市
     * stateMsg :
     * stateCode : 0
     * actObj : {"id":1,"orderNo":"1902181900101016","isWrite":0,"iccid":"","imsi":"","number":"","cityCode":"","smscent":"","stateMsg":"","stateCode":0,"merchantId":"","mainId":"0","optionalId":"0","actType":"","state":10}
     * wxPayRequest : {"appId":"","timeStamp":"","nonceStr":"","package":"","signType":"","paySign":""}
     * aliPayRequest :
     * merchantId : 0
     * spread : false
     */

    public int id;
    public String orderNo;
    public String mainId;
    public String optionalId;
    /**
     * Numeric state code; stateStr carries its display text, such as 10 shown as unpaid in the
     * sample.
     */
    public int state;
    public String stateStr;
    public int channel;
    public String payId;
    public String billId;
    public String bill;
    /**
     * Integer flag paired with couponId; the sample has 1 with couponId "2".
     */
    public int useCoupon;
    public String couponId;
    public String number;
    /**
     * Money kept as decimal strings like "0.00", which avoids float rounding.
     */
    public String numberPrice;
    public String iccid;
    public String actType;
    public String actualPrice;
    public String payablePrice;
    public String income;
    public String operatorTime;
    public String province;
    public String city;
    public String stateMsg;
    public int stateCode;
    /**
     * Nested object, so its JSON must be an object; the sample has ids as strings inside it.
     */
    public WriteCardBean actObj;
    /**
     * WeChat pay parameters arrive as an object, while aliPayRequest arrives as a plain string.
     */
    public PaymentWechatBean wxPayRequest;
    public String aliPayRequest;
    public String merchantId;
    /**
     * Not in the order data itself, judging by its name; it defaults to false.
     */
    public boolean spread;
}
