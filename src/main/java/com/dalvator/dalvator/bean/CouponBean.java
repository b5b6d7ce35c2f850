/*
 * Links a coupon id and a user id to the nested CouponChildBean details.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
    public int id;
    public String couponId;
    public String userId;
    public CouponChildBean coupon;
}
