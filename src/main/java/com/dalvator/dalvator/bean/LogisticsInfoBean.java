/*
 * Holds nu and com strings with the LogisticsBean entries in data.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class LogisticsInfoBean implements Serializable{
    public String nu;
    public String com;
    public List<LogisticsBean> data;
}
