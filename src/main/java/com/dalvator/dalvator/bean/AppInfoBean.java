/*
 * Serializable holder of start pages, logo and name strings, with no behaviour.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class AppInfoBean implements Serializable {

    public String startPages;
    public String logo;
    public String name;

}
