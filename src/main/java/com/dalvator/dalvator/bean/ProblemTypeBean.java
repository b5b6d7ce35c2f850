package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Help category; typeNo is the integer key and typeName the label.
 */
public class ProblemTypeBean implements Serializable {

    /**
     * id : 1
     * typeName : 常见问题
     * typeDes : 常见问题
     * typeNo : 1
     */

    public int id;
    public String typeName;
    public String typeDes;
    public int typeNo;
}
