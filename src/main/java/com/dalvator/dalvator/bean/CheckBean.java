/*
 * Serializable result fields url, biz_no, msg and result, all strings.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CheckBean implements Serializable {

    public String url;
    public String biz_no;
    public String msg;
    public String result;
}
