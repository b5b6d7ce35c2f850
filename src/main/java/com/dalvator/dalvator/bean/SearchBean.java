/*
 * One saved search: who searched, the text entered, such as a number tail, and when. Every field
 * is a string.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {

    /**
     * id : 2
     * searchUserId : 0
     * searchContent : 尾号1111
     * searchTime : 2018-12-16 12:00:00
     */

    public String id;
    public String searchUserId;
    public String searchContent;
    public String searchTime;
}
