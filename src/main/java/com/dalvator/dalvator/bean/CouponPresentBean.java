/*
 * Serializable pair of a picture string and its CouponChildBean coupon.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CouponPresentBean implements Serializable {
    public String picture;
    public CouponChildBean coupon;
}
