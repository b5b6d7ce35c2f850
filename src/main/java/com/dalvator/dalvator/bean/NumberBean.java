/*
 * Serializable number listing with segment, province, city, type, price and operator data.
 * Province and city each carry both a name and an int id. The five boolean flags start false until
 * set.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class NumberBean implements Serializable {

    public int id;
    public String number;
    public String numberSegment;
    public String numberProvince;
    public int numberProvinceId;
    public String numberCity;
    public int numberCityId;
    public String numberType;
    public String description;
    public String price;
    public int isSpecial;
    public int operatorId;
    public String operator;

    public String numberTypeNo;

    public boolean isSelected;
    public boolean isSelectedAlternate;
    public boolean isDiscount;
    public boolean isUsed;
    public boolean isValue;
}
