/*
 * A named service group holding its child service entries.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceBean implements Serializable {

    /**
     * id : 3
     * sid : 3
     * pid :
     * serverName : 售后分享
     * childServers : [{"id":9,"sid":"11","pid":"","serverName":"客服电话","serverLogoId":0,"serverLogoModuleId":0,"serverText":"投诉电话:","serverLogoUrl":"","serverLink":"","serverLinkType":2,"linkBak":"","linkBak1":""}]
     */



    public int id;
    public String sid;
    public String pid;
    public String serverName;
    /**
     * Each child has its own name, text, logo identifiers and link, so a group is displayed from
     * these children rather than from its own fields.
     */
    public List<ServiceChildBean> childServers;
}
