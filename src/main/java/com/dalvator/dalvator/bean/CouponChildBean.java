/*
 * Serializable coupon details with title, price and validity times as strings, useMinPrice as a
 * double, and int fields for counts, state and use flags.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CouponChildBean implements Serializable {
    public int id;
    public String couponId;
    public String couponTitle;
    public double useMinPrice;
    public String couponPrice;
    public String couponStartTime;
    public String couponEndTime;
    public int count;
    public int usedCount;
    public int state;
    public int isRecommend;
    public int isUsed;
}
