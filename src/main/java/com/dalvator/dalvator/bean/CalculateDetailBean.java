/*
 * One line of a calculation, with its description and fee, both strings.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CalculateDetailBean implements Serializable {
    public String feeDesc;
    public String fee;
}
