package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Promoted plan; ids are UUID strings.
 */
public class ProductRecommendBean implements Serializable {

    /**
     * id : 23f40818-4310-42d4-ba92-ae4d5535ffc8
     * title : 23公里的流量不卡顿
     * description : 尽请期待
     * mainId : 34d35c3f-5b90-4968-8e3d-b2795f45a600
     * saleDesc : 0GM-200MIN
     * isRecommend : 1
     * isDefault : true
     */

    public String id;
    public String title;
    public String description;
    public String mainId;
    public String saleDesc;
    /**
     * Int flag, while isDefault is a boolean.
     */
    public int isRecommend;
    public boolean isDefault;
}
