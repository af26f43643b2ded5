package com.netease.cc.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the live-room SDK's saved settings (com.netease.cc.common.config has no file in
 * the repo): the outcome of each permission request, in the application's preferences.
 */
public class AppConfig {
    private static final String PREFS = "cc_app_config";

    /** When the lottery's pet tip last showed (ms; 0 never). */
    public static long getLotteryMengCongTipShowLastTime() {
        return prefs().getLong("lottery_mengcong_tip_time", 0);
    }

    public static void setLotteryMengCongTipShowLastTime(long time) {
        prefs().edit().putLong("lottery_mengcong_tip_time", time).apply();
    }

    public static boolean getStoragePermissionsApplySuccess() {
        return prefs().getBoolean("storage_permission", false);
    }

    /** True once the storage request was refused with "don't ask again". */
    public static boolean getHasRejectStoragePermissionNoAgain() {
        return prefs().getBoolean("storage_permission_reject_no_again", false);
    }

    public static void setStoragePermissionsApply(boolean success) {
        put("storage_permission", success);
    }

    public static void setLocationPermissionsApplySuccess(boolean success) {
        put("location_permission", success);
    }

    public static void setPhoneStatePermissionsApplySuccess(boolean success) {
        put("phone_state_permission", success);
    }

    public static void setCameraPermissionsApplySuccess(boolean success) {
        put("camera_permission", success);
    }

    public static void setMicPermissionsApplySuccess(boolean success) {
        put("mic_permission", success);
    }

    public static void setCalendarPermissionsApplySuccess(boolean success) {
        put("calendar_permission", success);
    }

    /** The area code chosen last, as JSON ({"num": "86", "cnm": name}); empty when none was chosen. */
    public static String getDefaultCTCode() {
        return prefs().getString("default_ct_code", "");
    }

    /** The contact phone entered in the last feedback report. */
    public static String getFeedBackPhone() {
        return prefs().getString("feedback_phone", "");
    }

    public static void setFeedBackPhone(String phone) {
        prefs().edit().putString("feedback_phone", phone).apply();
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** The device serial the SDK saved at its first start, in preferences (none before). */
    public static String getDeviceSN() {
        return prefs().getString("device_sn", "");
    }

    /** Web pages' full-screen views use the page window only where the host turns it on; it doesn't. */
    public static boolean isWindowHandlerEnabled() {
        return false;
    }

    /** Set once a room was entered on this install. */
    public static void setHasEnterRoom(boolean entered) {
        put("has_enter_room", entered);
    }

    /** The room chat's unsent draft (empty when none). */
    public static String getInputMsg() {
        return prefs().getString("input_msg", "");
    }

    public static void setInputMsg(String text) {
        prefs().edit().putString("input_msg", text).apply();
    }

    /** Set once the voice-chat tip was shown. */
    public static boolean getVoiceChatTips() {
        return prefs().getBoolean("voice_chat_tips", false);
    }

    public static void setVoiceChatTips(boolean shown) {
        put("voice_chat_tips", shown);
    }
}
