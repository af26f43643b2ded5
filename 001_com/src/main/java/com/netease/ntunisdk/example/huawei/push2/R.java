package com.netease.ntunisdk.example.huawei.push2;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131100069;
        public static final int emui_color_gray_10 = 2131100070;
        public static final int emui_color_gray_7 = 2131100071;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131362621;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131558462;
        public static final int hwpush_trans_activity = 2131559264;

        private layout() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131886810;
        public static final int hms_bindfaildlg_message = 2131886811;
        public static final int hms_bindfaildlg_title = 2131886812;
        public static final int hms_confirm = 2131886813;
        public static final int hms_is_spoof = 2131886814;
        public static final int hms_push_channel = 2131886815;
        public static final int hms_spoof_hints = 2131886816;
        public static final int ngpush_huawei_appid = 2131886993;
        public static final int push_cat_body = 2131887138;
        public static final int push_cat_head = 2131887139;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131951841;

        private style() {
        }
    }
}
