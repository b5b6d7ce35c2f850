package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Billing option; salePrice is display text like "39元/月", not a number.
 */
public class ProductCostBean implements Serializable {

    /**
     * id : 1
     * bill : 39元月包30G不限量、600分钟含200分钟
     * billStr : 吃到月底费用
     * salePrice : 39元/月
     * salePriceStr : 含最低费用消费
     * discountDes :
     * isDefault : 1
     */

    public String id;
    public String bill;
    public String billStr;
    public String salePrice;
    public String salePriceStr;
    public String discountDes;
    /**
     * Int here although the sample sends "1" as a string; the parser must coerce it.
     */
    public int isDefault;
}
