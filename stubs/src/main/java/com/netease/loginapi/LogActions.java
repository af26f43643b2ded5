package com.netease.loginapi;

/** Stands in for the SDK tracker's action names (loginapi.LogActions) that the game download page logs. */
public final class LogActions {
    public static final String GAME_APK_DOWNLOAD = "game_apk_download";
    public static final String GAME_APK_INSTALL = "game_apk_install";
}
