package com.netease.urs.android.sfl;

import android.text.TextUtils;

/** The device's masked mobile number as one-pass login prefetched it. */
public class URSPhoneNumber {
    private final String ydOnePassPhone;

    URSPhoneNumber(com.netease.urs.model.URSPhoneNumber number) {
        ydOnePassPhone = number == null ? null : number.getPhone();
    }

    public String getYdOnePassPhone() {
        return ydOnePassPhone;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(ydOnePassPhone);
    }
}
