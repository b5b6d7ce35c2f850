/*
 * Serializable device record with serial number, int state, merchant id, bind time and stateCode.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    public int id;
    public String serialNumber;
    public int equipmentState;
    public String merchantId;
    public String bindTime;
    public int stateCode;
}
