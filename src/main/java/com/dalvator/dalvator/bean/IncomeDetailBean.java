/*
 * Serializable batch of income entries with batch number, count and sum strings, the
 * IncomeDetailChildBean list, and a spread flag that starts false.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeDetailBean implements Serializable {
    public String batchNo;
    public String count;
    public String incomeSum;
    public String incomeTypeNo;
    public List<IncomeDetailChildBean> incomeDetails;
    public boolean spread;
}
