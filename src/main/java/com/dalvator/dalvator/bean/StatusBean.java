package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * A minimal reply that carries only a state code and its message.
 */
public class StatusBean implements Serializable {
    public int stateCode;
    public String stateMsg;
}
