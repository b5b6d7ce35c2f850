/*
 * An app version record: version strings, download links, agreement text, logo ids, app names in
 * two languages, and isCurrent, which marks the current record.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {
    public int id;
    public String version;
    public String company;
    public String apkurl;
    public String appVersion;
    public String downloadLink;
    public String agreement;
    public String bak1;
    public String appLogo;
    public int appLogoId;
    public int appLogoModuleId;
    public String appNameCn;
    public String appNameEn;
    public String approveMsg;
    public boolean isCurrent;
}
