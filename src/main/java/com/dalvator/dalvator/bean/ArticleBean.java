/*
 * Serializable article record with id, uuid, title, content, times and remark as plain public
 * fields.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class ArticleBean implements Serializable {
    public int id;
    public String articleUuid;
    public String title;
    public String content;
    public String addTime;
    public String modifyTime;
    public String remark;
}
