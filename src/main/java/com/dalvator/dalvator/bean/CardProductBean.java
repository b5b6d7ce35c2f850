/*
 * Serializable product entry with id, brand, price, name, description and operator, plus a list of
 * ProvinceBean provinces and a list of count strings.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class CardProductBean implements Serializable{
    public String mainId;
    public String brand;
    public String price;
    public String mainName;
    public String mainDesc;
    public String operator;
    public List<ProvinceBean> provinces;
    public List<String> counts;
}
