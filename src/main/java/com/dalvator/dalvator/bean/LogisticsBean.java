/*
 * One logistics entry with time, ftime, context, state, type and count, all strings.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class LogisticsBean implements Serializable {

    public String time;
    public String ftime;
    public String context;
    public String state;
    public String type;
    public String count;
}
