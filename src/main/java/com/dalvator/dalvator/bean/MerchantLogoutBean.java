/*
 * Serializable logout request record with ids, merchant name and times as strings, int checkState
 * and logoutState, a check message, and stateCode with stateMsg.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class MerchantLogoutBean implements Serializable {
    public int id;
    public String logoutUuid;
    public String orderNo;
    public String merchantId;
    public String merchantName;
    public int checkState;
    public String checkMsg;
    public String applyTime;
    public int logoutState;
    public String shipName;
    public int stateCode;
    public String stateMsg;
}
