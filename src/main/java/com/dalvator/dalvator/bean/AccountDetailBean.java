/*
 * Serializable record of one account entry that keeps amount and both times as strings and type,
 * state and source as int codes.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class AccountDetailBean implements Serializable {

    public int id;
    public String uuid;
    public String amount;
    public String payId;
    public String merchantId;
    public int type;
    public int state;
    public int source;
    public String addTime;
    public String transTime;
}
