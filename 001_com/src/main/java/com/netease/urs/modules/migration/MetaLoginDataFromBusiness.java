package com.netease.urs.modules.migration;

import com.netease.urs.annotation.SDKExport;

/** Login data an app kept from an older SDK version, handed over for migration. */
@SDKExport
public class MetaLoginDataFromBusiness {
    private final String appId;
    private final String token;
    private final String ssn;

    public MetaLoginDataFromBusiness(String appId, String token, String ssn) {
        this.appId = appId;
        this.token = token;
        this.ssn = ssn;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getSSN() {
        return ssn;
    }
}
