package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Base plan of a product; mainId is a string key that other beans use to refer to it.
 */
public class ProductMainBean implements Serializable {

    /**
     * id : 1
     * mainId : 1
     * mainName : 移动1
     * tariffDetails : 同网10分钟，异网及两打30分钟，24小时拨打100分钟。剩余流量和语音可结转下月使用。
     * flow : true
     */

    public int id;
    public String mainId;
    public String mainName;
    public String tariffDetails;
    /**
     * The sample JSON names this key "fF", so a plain field-name mapping leaves flow false.
     */
    public boolean flow;
}
