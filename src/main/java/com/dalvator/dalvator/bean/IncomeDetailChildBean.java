/*
 * Serializable single income entry with ids, amounts, number and transaction time; every field
 * except id is a string.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class IncomeDetailChildBean implements Serializable{
    public int id;
    public String amount;
    public String incomeTypeNo;
    public String number;
    public String merchantId;
    public String payId;
    public String incomeId;
    public String transBatchNo;
    public String transTime;
    public String incomeAmount;

}
