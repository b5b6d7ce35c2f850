// Stand-in for versionchecklib v2's UIData (com.allenliu.versionchecklib.v2.builder), which no registry
// serves: what the update offers (here the URL of the package to download).
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
