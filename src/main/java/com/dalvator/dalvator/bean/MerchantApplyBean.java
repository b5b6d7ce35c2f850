/*
 * Serializable merchant application record with applicant and location fields, invitation code,
 * cash and agreement picture data, and the booleans pay and realName. Payment request data comes
 * as the aliPayRequest string and the nested wxPayRequest. stateCode and stateMsg give the
 * outcome, and picture references use an int module id with an int picture id.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class MerchantApplyBean implements Serializable {

    public int id;
    public String applyUuid;
    public String applyMethod;
    public String applyTime;
    public String applyState;
    public String applyStateMsg;
    public String applyResult;
    public String payId;
    public String userName;
    public String invitationCode;
    public String phone;
    public String cash;
    public String userId;
    public String userProvince;
    public String userCity;
    public String userProvinceId;
    public String userCityId;
    public String addressShipping;
    public int agreementPicModuleId;
    public int agreementPicId;
    public String agreementUrl;
    public boolean pay;
    public boolean realName;
    public String aliPayRequest;
    public PaymentWechatBean wxPayRequest;
    public int stateCode;
    public String stateMsg;

}
