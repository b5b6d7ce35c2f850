/*
 * Result holder that pairs a list of CalculateDetailBean lines with fee totals, a state code and a
 * message.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class CalculateBean implements Serializable {
    public List<CalculateDetailBean> details;
    public String fee;
    public String actFee;
    public String income;
    public int stateCode;
    public String stateMsg;
}
