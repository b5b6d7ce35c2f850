package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Number type entry; numberTypeNo is the key and numberType the label.
 */
public class NumberTypeBean implements Serializable {

    /**
     * id : 3
     * numberType : 运营商端默认号码
     * numberTypeNo : operators_default
     * description : 运营商端默认号码
     */

    public int id;
    public String numberType;
    public String numberTypeNo;
    public String description;
}
