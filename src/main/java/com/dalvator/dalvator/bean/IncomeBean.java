/*
 * Serializable income total with its breakdown as a list of IncomeTypeBean.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeBean implements Serializable{
    public String incomeTotal;
    public List<IncomeTypeBean> totalByTypes;
}
