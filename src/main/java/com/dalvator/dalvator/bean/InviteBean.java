/*
 * Serializable invitation code with the merchant name and a logo URL string.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class InviteBean implements Serializable {

    public String invitationCode;
    public String logoPicUrl;
    public String merchantName;
}
