/*
 * Builder collects captcha settings into the package-private fields that Captcha.init reads. In
 * this stub, touchOutsideDisappear, debug and hideCloseButton ignore their argument, whereas the
 * real SDK builder applies each of these options.
 */
package com.netease.nis.captcha;

import android.content.Context;

/** Stand-in for the maker's NIS captcha SDK configuration: the settings the app gives, as built. */
public class CaptchaConfiguration {
    public enum ModeType {MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE}

    final Context context;
    final String captchaId;
    final ModeType mode;
    final long timeout;
    final CaptchaListener listener;
    final String extraData;

    CaptchaConfiguration(Context context, Builder b) {
        this.context = context;
        captchaId = b.captchaId;
        mode = b.mode;
        timeout = b.timeout;
        listener = b.listener;
        extraData = b.extraData;
    }

    public static class Builder {
        private String captchaId;
        private ModeType mode = ModeType.MODE_CAPTCHA;
        private long timeout = 10000;
        private CaptchaListener listener;
        private String extraData;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder mode(ModeType mode) {
            this.mode = mode;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder touchOutsideDisappear(boolean disappear) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder hideCloseButton(boolean hide) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder extraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(context, this);
        }
    }
}
