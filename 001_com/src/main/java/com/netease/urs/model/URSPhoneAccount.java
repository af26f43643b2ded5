package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** A mobile account signed in: the mobile, its SSN and token. */
@SDKExport
public class URSPhoneAccount extends LoginResult {
    private final String mobile;

    public URSPhoneAccount(String mobile, String ssn, String token) {
        super(ssn, mobile, token, false);
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
