package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** Whether a mobile number already has an account. */
@SDKExport
public class PhoneAccountCheckResult {
    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
