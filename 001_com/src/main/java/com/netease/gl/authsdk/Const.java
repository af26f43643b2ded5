/*
 * Shared constants for the login-auth SDK: a log tag, the package and display names of two
 * companion apps, the service and activity class names inside each, minimum version codes, a
 * request code and a fixed code string. Nested holders group result codes, intent extra keys and
 * activation states. Every member is a static final constant, so nothing here holds state.
 */
package com.netease.gl.authsdk;

public class Const {
    public final static String LOG_TAG = "key_login_sdk";

    public final static String GLKEY_PACKAGE = "com.netease.gl";
    public final static String MKEY_PACKAGE = "com.netease.mkey";

    public final static String GLKEY_APP = "网易大神";
    public final static String MEKY_APP = "手机将军令";

    public final static String GLKEY_LOGIN_AUTH_SERVICE = "com.netease.mkey.auth.LoginAuthService";
    public final static String GLKEY_LOGIN_AUTH_ACTIVITY = "com.netease.mkey.auth.LoginAuthActivity";

    public final static String MKEY_LOGIN_AUTH_SERVICE = "com.netease.mkey.service.LoginAuthService";
    public final static String MKEY_LOGIN_AUTH_ACTIVITY = "com.netease.mkey.activity.LoginAuthActivity";
    public final static int GLKEY_SUPPORT_VERSION_CODE = 6500;
    public final static int MKEY_SUPPORT_VERSION_CODE = 40;

    /**
     * 0x1001 equals 4097 in decimal.
     */
    public final static int LOGIN_AUTH_REQUEST_CODE = 0x1001;
    public static final String LOGIN_AUTH_UNIQUE_CODE = "2wrn1psHkPDK6YZ8Ft7Ovg5EZ9HlRRmy";


    /**
     * Result codes run from 0 to 9 with each value used once; 0 is success, and DE_ACTIVATE takes
     * 1 even though it is declared after the code for 4.
     */
    public static final class ResultCode {

        public static final int SUCCESS = 0;

        public static final int URS_NOT_BOUND = 2;

        public static final int INVALID_SIGN = 3;

        public static final int BIND_FAILED = 4;

        public static final int DE_ACTIVATE = 1;

        public static final int MKEY_NOT_INSTALLED = 5;

        public static final int MKEY_NEED_UPDATE = 6;

        public static final int TOO_FREQUENT = 7;

        public static final int CANCELED = 8;

        public static final int UNKNOWN_ERROR = 9;
    }

    /**
     * Keys for intent extras; each value is the lower-case form of its constant's name.
     */
    public static final class ExtraKeys {

        public static final String OP = "op";

        public static final String OP_IMG_URL = "op_img_url";

        public static final String OP_TARGET_TITLE = "op_target_title";

        public static final String OP_TARGET_TITLE_REMARK = "op_target_title_remark";

        public static final String OP_TARGET_SUBTITLE = "op_target_subtitle";

        public static final String OP_HIGHLIGHT = "op_highlight";
    }


    /**
     * ONLY_GL_KEY (1) and ONLY_M_KEY (2) add up to BOTH_GL_AND_M (3), while NONE is 4 rather than
     * 0, so a zero value matches no status here.
     */
    public static final class ActivationStatus {
        /**
         * 激活了手机将军令
         */
        public static final int ONLY_M_KEY = 2;
        /**
         * 激活了网易大神
         */
        public static final int ONLY_GL_KEY = 1;
        /**
         * 都激活
         */
        public static final int BOTH_GL_AND_M = 3;
        /**
         * 都没激活
         */
        public static final int NONE = 4;
    }
}
