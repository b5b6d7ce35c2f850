/*
 * A verification code reply: the code plus a state code and message.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class VerifyCodeBean implements Serializable {
    public String verifyCode;
    public int stateCode;
    public String stateMsg;
}
