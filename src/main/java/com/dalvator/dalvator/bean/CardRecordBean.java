/*
 * Serializable record of one card application that mixes int codes for applyState, isSend and
 * payMethod with string amounts, times and ids. The boolean spread starts false.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CardRecordBean implements Serializable {

    public String addressDetail;
    public String applyId;
    public int applyState;
    public String applyTime;
    public String attributionName;
    public String brand;
    public String count;
    public int id;
    public int isSend;
    public String merchantId;
    public String name;
    public String numberSegment;
    public String orderNo;
    public String payId;
    public int payMethod;
    public String paymentAmount;
    public String phone;
    public String preCredit;
    public String unitPrice;
    public String productName;
    public boolean spread;
}
