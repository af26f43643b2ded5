package com.netease.cc.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the live-room SDK's gift settings: the game gift last chosen and its number, kept in preferences for the next open. */
public class GiftConfig {
    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("cc_gift_config", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** The saved number (10 when none is saved, the panel's first number). */
    public static int getSelectedGameGiftNum() {
        return prefs().getInt("game_gift_num", 10);
    }

    public static void setSelectedGameGiftNum(int num) {
        prefs().edit().putInt("game_gift_num", num).apply();
    }

    public static void setSelectedGameGiftID(int saleId) {
        prefs().edit().putInt("game_gift_id", saleId).apply();
    }

    public static void removeSelectedGameGift() {
        prefs().edit().remove("game_gift_id").remove("game_gift_num").apply();
    }
}
