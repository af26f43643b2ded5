package com.netease.xyqcbg;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int ngpush_vivo_appid = 2131887003;
        public static final int ngpush_vivo_appkey = 2131887004;

        private string() {
        }
    }
}
