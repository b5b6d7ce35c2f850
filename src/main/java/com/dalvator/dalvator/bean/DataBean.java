/*
 * Response wrapper with an int code, a message and a CheckBean payload.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class DataBean implements Serializable {
    public int code;
    public String msg;
    public CheckBean data;
}
