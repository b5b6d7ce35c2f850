/*
 * Holds a user's profile as the server returns it: identity, address parts, operator, province and
 * city with their ids, logo, balances, and package usage entries. Money and usage figures such as
 * creditBalance, flowBalance and the out counts are strings, so any arithmetic on them needs
 * parsing first. stateCode and stateMsg carry the reply status alongside the data.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {

    /**
     * id : 5
     * userLabel : 农最人
     * userName :
     * address :
     * operatorId :
     * phone :
     * stataMsg : 登录成功
     * logo :
     * account : 888888.88
     * balance : 447.45
     * operatorTime : 2018/3/1-2018/3/31
     * userType : 农最人
     * province : 广东省
     */

    public int id;
    public String userId;
    public String userLabel;
    public String userName;
    public String address;
    public String addressProvince;
    public String addressCity;
    public int operatorId;
    public String operator;
    public String phone;
    public String userType;
    public String userTypeId;
    public String creditBalance;
    public String flowBalance;
    public String province;
    public int provinceId;
    public String city;
    public int cityId;
    public String logo;
    public int logoId;
    public int logoModuleId;
    /**
     * Each TaocanBean holds one package's product name with its total, used and remaining amounts,
     * all as strings.
     */
    public List<TaocanBean> userFee;
    public String stateMsg;
    public int stateCode;
    public boolean isRealName;
    public String preCredit;
    public int userLabelId;
    public String addressArea;
    public String addressCode;
    public int isFirst;
    public String productMainId;
    public String productOptionalId;
    public String outFlowCount;
    public String outMessageCount;
    public String outVoiceCount;
}
