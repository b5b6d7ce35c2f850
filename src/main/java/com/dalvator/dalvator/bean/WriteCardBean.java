package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Card write record; isWrite is an int flag starting at 0.
 */
public class WriteCardBean implements Serializable {
    /**
     * <p>
     * id : 2
     * orderNo : 1901231742221017
     * isWrite : 0
     * iccid :
     * imsi :
     * number :
     * cityCode :
     * smscent :
     * stateMsg :
     * stateCode : 0
     * merchantId : 0
     * mainId : 0
     * optionalId : 0
     * actType :
     * state : 10
     */

    public int id;
    public String orderNo;
    /**
     * 0 in the samples, as a numeric flag.
     */
    public int isWrite;
    public String iccid;
    public String imsi;
    public String number;
    public String cityCode;
    public String smscent;
    public String stateMsg;
    public int stateCode;
    public String merchantId;
    public String mainId;
    public String optionalId;
    public String actType;
    public int state;
}
