/*
 * One service entry: its display name and text, logo ids and URL, a link, and an integer
 * serverLinkType stored alongside that link.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class ServiceChildBean implements Serializable {
    public int id;
    public String sid;
    public String pid;
    public String serverName;
    public int serverLogoId;
    public int serverLogoModuleId;
    public String serverText;
    public String serverLogoUrl;
    public String serverLink;
    public int serverLinkType;
    public String linkBak;
    public String linkBak1;
}
