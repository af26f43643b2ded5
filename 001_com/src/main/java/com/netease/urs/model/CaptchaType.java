package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** The captcha the service asks for before it goes on ("1" and "2": a visible captcha). */
@SDKExport
public class CaptchaType {
    private String captchaType;

    public String getCaptchaType() {
        return captchaType;
    }
}
