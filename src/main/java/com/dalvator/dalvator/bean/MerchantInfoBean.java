/*
 * Serializable merchant profile with identity, contact, balance and location fields as strings,
 * and with province and city also as int ids. Three images are each referenced by an int picture
 * id, an int module id and a URL string. The invitation code and its QR code are stored as
 * strings.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class MerchantInfoBean implements Serializable {

    public int id;
    public String merchantId;
    public String name;
    public String address;
    public int logoPicId;
    public int logoPicModuleId;
    public String logoPicUrl;
    public String pwd;
    public String cash;
    public String accountBalance;
    public String incomeAmountBalance;
    public String phone;
    public String sharePoster;
    public String agreementTime;
    public String province;
    public String city;
    public int provinceId;
    public int cityId;
    public String addressCode;
    public String addressStore;
    public String addressProvince;
    public String addressCity;
    public String addressArea;
    public int collectionCodeId;
    public int collectionCodeModuleId;
    public int agreementPicModuleId;
    public int agreementPicId;
    public String agreementPicUrl;
    public String collectionCodeUrl;
    public String invitationCode;
    public String invitationQrCode;
}
