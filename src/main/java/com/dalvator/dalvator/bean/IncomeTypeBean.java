/*
 * Total income for one type, keyed by the int incomeTypeNo, with the type's name.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class IncomeTypeBean implements Serializable{
    public String incomeTotal;
    public int incomeTypeNo;
    public String typeName;
}
