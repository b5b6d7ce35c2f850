/*
 * Serializable cost entry for a number segment. TagCardAdapter shows either its segment or its
 * preStore as tag text.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CardSegmentCostBean implements Serializable{

    public String brand;
    public String cityId;
    public int id;
    public String mainDesc;
    public String mainId;
    public String mainName;
    public String operator;
    public String preStore;
    public String provinceId;
    public String segment;
    public String unitPrice;
    public String uuid;
}
