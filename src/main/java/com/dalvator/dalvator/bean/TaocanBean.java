package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Usage of one plan item; counts are decimal strings like "17.35", and state may be null.
 */
public class  TaocanBean implements Serializable {
    /**
     * productName : 19元/月 17G+2G定向流量
     * totalCount : 0
     * usedCount : 0.35
     * restCount : 17.35
     * unitName : 流量
     * state : null
     * expireDate :
     * packageName :
     */

    public String productName;
    public String totalCount;
    public String usedCount;
    public String restCount;
    public String unitName;
    public String state;
    public String expireDate;
    public String packageName;
}
