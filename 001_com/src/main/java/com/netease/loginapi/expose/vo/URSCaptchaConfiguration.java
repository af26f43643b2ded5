package com.netease.loginapi.expose.vo;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaConfiguration;

/** The image captcha settings a login call shows its captcha with, bound to an activity. */
public class URSCaptchaConfiguration {
    private final CaptchaConfiguration.Builder builder;
    private final Activity activity;

    private URSCaptchaConfiguration(CaptchaConfiguration.Builder builder, Activity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    public static URSCaptchaConfiguration createCaptchaConfigurationBuilder(CaptchaConfiguration.Builder builder, Activity activity) {
        return new URSCaptchaConfiguration(builder, activity);
    }
}
