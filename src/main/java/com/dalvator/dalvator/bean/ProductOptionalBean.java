package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Add-on package belonging to a plan through mainId.
 */
public class ProductOptionalBean implements Serializable {

    /**
     * id : 1
     * optionalId : 1
     * mainId : 1
     * optionalType : 0
     * optionalName : 选包月必选30GBSS流量包（流量包封顶限速500K/S）
     * price : 培训准备费
     * unit :
     * outUnitPrice :
     * isDefault : 0
     * isRecommend : 0
     */

    public int id;
    public String optionalId;
    public String mainId;
    /**
     * "0" in the flow samples and "1" in the voice ones; it is kept as a string.
     */
    public String optionalType;
    public String optionalName;
    public String price;
    public String unit;
    public String outUnitPrice;
    /**
     * 0 or 1 flags, not booleans.
     */
    public int isDefault;
    public int isRecommend;
}
