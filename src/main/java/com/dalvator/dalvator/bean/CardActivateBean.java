/*
 * Serializable result of an activation: ids, prices, income and order number as strings, int codes
 * for actType, state, stateCode and useCoupon, and a stateMsg.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CardActivateBean implements Serializable{

    public int actType;
    public String actualPrice;
    public String bill;
    public int billId;
    public String iccid;
    public String id;
    public String income;
    public String mainId;
    public String merchantId;
    public String number;
    public String optionalId;
    public String orderNo;
    public String payablePrice;
    public int state;
    public int stateCode;
    public String stateMsg;
    public int useCoupon;
}
