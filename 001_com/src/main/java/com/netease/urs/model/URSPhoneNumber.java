package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** The device's own mobile number as the carrier gives it (masked). */
@SDKExport
public class URSPhoneNumber {
    private final String phone;
    /** The full number, once the server decrypted it. */
    private String quickSharePhone;

    public URSPhoneNumber(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setQuickSharePhone(String quickSharePhone) {
        this.quickSharePhone = quickSharePhone;
    }
}
