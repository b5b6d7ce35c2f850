/*
 * Serializable data for one advert: its number and text, link fields with an int linkType, and
 * picture ids plus the picture URL, with no logic.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class AdvertBean implements Serializable {

    public int id;
    public String acNo;
    public String acTitle;
    public String acContent;
    public String acSummary;
    public String location;
    public int linkType;
    public String linkBak;
    public String linkBak1;
    public int acPictureModuleId;
    public int acPictureId;
    public String acPictureUrl;
    public String acLink;
}
