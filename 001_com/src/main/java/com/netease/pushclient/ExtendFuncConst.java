/*
 * Gathers the string keys, method names and integer result codes used by the push extension code
 * into nested interfaces, many of them named after a MethodId value. Every field is implicitly
 * public static final with a constant initializer, so Java inlines these values into the code that
 * uses them, and changing one means recompiling those callers. ExtendFuncInfoInjector writes
 * Common.code and Common.error as JSONObject keys and CallbackMsg.codeSuccess as a value, so these
 * names label entries in JSON parameter objects.
 */
package com.netease.pushclient;

public interface ExtendFuncConst {

    interface CallbackMsg {
        /**
         * codeSuccess is the value injectSuccess writes under Common.code. The codes are not
         * contiguous (0, 1, 2, 4, 14), so match them by exact value rather than by range or order.
         */
        int codeSuccess = 0;
        int codeFailure = 1;
        int codeCancel = 2;
        int codeNotStartPush = 4;
        int codeParamError = 14;
        /**
         * These two are message strings, not keys, and fit the error argument of injectCodeError.
         */
        String msgNotStartPush = "not startPush";
        String unsupportedMethodId = "unsupported methodId";
    }

    interface Common {
        /**
         * code and error are the pair of keys that ExtendFuncInfoInjector fills in. methodId names
         * the key, and MethodId holds the strings that can go with it.
         */
        String methodId = "methodId";
        String error = "error";
        String code = "code";

        String platform = "platform";
        String android = "android";
        String channel = "channel";
        String ngpush = "ngpush";
    }

    // fun-startPush
    interface StartPush {
        /**
         * The same key string can appear in more than one group, such as deviceToken here and in
         * Regid, and granted here and in RegisterDeviceNotification. Because they are separate
         * constants with equal values, renaming one without the other makes the groups disagree.
         */
        String supportForegroundMode = "supportForegroundMode";
        String enableNiepush = "enableNiepush";
        String autoReportStatistics = "autoReportStatistics";

        String clientKey = "clientKey";
        String version = "version";
        String coreDomain = "coreDomain";
        String minorDomain = "minorDomain";
        String pushToken = "pushToken";
        String productId = "productId";
        String isDevelopment = "isDevelopment";
        String deviceToken = "deviceToken";
        String permissionPromptTimes = "permissionPromptTimes";
        String autoRegister = "autoRegister";
        String granted = "granted";
    }

    // fun-regid
     interface Regid {
        String deviceToken = "deviceToken";
        String deviceType = "deviceType";
    }

    // fun-notification
    interface Notification {
        String type = "type";
        String title = "title";
        String subtitle = "subtitle";
        String content = "content";
        String userInfo = "userInfo";
        String category = "category";
        String identifier = "identifier";
        String identifiers = "identifiers";
        String actionIdentifier = "actionIdentifier";

        /**
         * custom_content and customContent are two different keys that differ only in spelling.
         * Code that reads either one must use the exact constant.
         */
        String custom_content = "custom_content";
        String customContent = "customContent";
        String hasStartNGPush = "hasStartNGPush";
        String receive = "receive";
        String click = "click";

        String action = "action";
        String state = "state";
    }

    // fun-getLaunchNotifications
     interface GetLaunchNotifications {
        String notifications = "notifications";
    }

    // fun-registerDeviceNotification
     interface RegisterDeviceNotification {
        String granted = "granted";
    }

    // fun-bindAccount
    interface BindAccount {
        String account = "account";
        String needCover = "needCover";
    }

    // fun-getTokenInfo
    interface GetTokenInfo {
        String data = "data";
        String err_msg = "err_msg";
    }

    // fun-setTokenFeatures
    interface SetTokenFeatures {
        String features = "features";
        String cover = "cover";
        String unset = "unset";
    }

    // fun-setTokenRefuseTime
    interface SetTokenRefuseTime {
        String refuseTime = "refuseTime";
        String timeZone = "timeZone";
    }

    /**
     * Besides key names, this group holds values. repeat_none through repeat_day hold "none",
     * "week", "month" and "day", which differ from their field names, so code that compares
     * strings must use the stored value.
     */
    interface CreateLocalNotification {
        String identifier = "identifier";
        String content = "content";
        String badge = "badge";
        String title = "title";
        String sound = "sound";
        String attachment = "attachment";
        String timeZone = "timeZone";
        String timeType = "timeType";

        String attachmentOptions = "attachmentOptions";
        String dateTime = "dateTime";
        String afterTime = "afterTime";
        String unixTime = "unixTime";
        String repeatType = "repeatType";
        String repeat_none = "none";
        String repeat_week = "week";
        String repeat_month = "month";
        String repeat_day = "day";
        String dayInWeek = "dayInWeek";
        String dayInMonth = "dayInMonth";
        String category = "category";
        String customContent = "customContent";
    }

    // 创建推送通道
    interface CreatePushChannel {
        String channelId = "channelId";
        String channelName = "channelName";
        String enableSound = "enableSound";
        String enableLights = "enableLights";
        String enableVibration = "enableVibration";
        String groupId = "groupId";
        String groupName = "groupName";
        String uriString = "uriString";
    }

    /**
     * Each value here equals its field name exactly, so a methodId string can be checked against
     * these constants with a plain string comparison.
     */
    interface MethodId {
        String regid = "regid";

        String startPush = "startPush";

        String createPushChannel = "createPushChannel";
        String setForegroundMode = "setForegroundMode";

        String getLaunchNotifications = "getLaunchNotifications";

        String registerDeviceNotification = "registerDeviceNotification";
        String openNotificationSettings = "openNotificationSettings";
        String getNotificationSettings = "getNotificationSettings";

        String bindAccount = "bindAccount";
        String unbindAccount = "unbindAccount";

        String getTokenInfo = "getTokenInfo";
        String setTokenFeatures = "setTokenFeatures";
        String setTokenRefuseTime = "setTokenRefuseTime";

        String createLocalNotification = "createLocalNotification";
        String getLocalNotifications = "getLocalNotifications";
        String removeLocalNotification = "removeLocalNotification";
        String getDeliveredNotifications = "getDeliveredNotifications";
        String removeDeliveredNotifications = "removeDeliveredNotifications";

        String didClickNotification = "didClickNotification";
        String didReceiveNotification = "didReceiveNotification";
    }

}
