/*
 * Serializable message with int ids and flags, title, content and update time.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    public int id;
    public int messageId;
    public int messageTypeId;
    public String messageSendId;
    public String messageReceived;
    public int isRead;
    public int isTiming;
    public String updateTime;
    public String content;
    public String title;
    /**
     * Unlike the spread flags on the other beans here, this one starts as true.
     */
    public boolean spread = true;
}
