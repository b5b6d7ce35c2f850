/*
 * Serializable holder of public fields for one account record, with accountType as an int and the
 * identifiers as strings.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class AccountBean implements Serializable {

    public String accountNo;
    public int accountType;
    public String uuid;
    public String merchantId;
    public String id;
    public String phone;
}
