/*
 * Tints an activity's status bar with a darker shade of a game's configured color.
 * setProductStatusBar looks the game up in AutoConfig's game map and parses its hex color with a
 * "#" prefix. changeStatusBarColor darkens that color and applies it only on Lollipop or later,
 * leaving older versions untouched.
 */
package com.netease.cbg.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class StatusBarHelper {
    /**
     * When set, every method first offers the call to ThunderUtil.canDrop and skips its own body
     * if it agrees.
     */
    public static Thunder thunder;

    public static void setProductStatusBar(Activity activity, String game) {
        if (thunder != null) {
            Class[] cs = {Activity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, game}, cs, null, thunder, true, 1687)) {
                ThunderUtil.dropVoid(new Object[]{activity, game}, cs, null, thunder, true, 1687);
                return;
            }
        }
        if (game == null) {
            return;
        }
        // A null game is ignored, but a game missing from the map or a bad hex value throws out of
        // this method, since nothing here catches it.
        changeStatusBarColor(activity, Color.parseColor("#" + AutoConfig.get().mGameMap.get(game).color));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected static void changeStatusBarColor(Activity activity, int statusBarColor) {
        if (thunder != null) {
            Class[] cs = {Activity.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{activity, new Integer(statusBarColor)}, cs, null, thunder, true, 1688)) {
                ThunderUtil.dropVoid(new Object[]{activity, new Integer(statusBarColor)}, cs, null, thunder, true, 1688);
                return;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(darkenColor(statusBarColor));
        }
    }

    private static int darkenColor(int color) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(color)}, cs, null, thunder, true, 1689)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Integer(color)}, cs, null, thunder, true, 1689);
            }
        }
        float darkenColorRate = 0.2F;
        float keepColorRate = 1 - darkenColorRate;

        // Each channel keeps 80%, floored, and alpha is discarded so the result is opaque:
        // 0xFF3366CC gives red 51→40, green 102→81, blue 204→163.
        int redValue = color >> 16 & 0xFF;
        int greenValue = color >> 8 & 0xFF;
        int blueValue = color & 0xFF;
        redValue = (int) Math.floor(redValue * keepColorRate);
        greenValue = (int) Math.floor(greenValue * keepColorRate);
        blueValue = (int) Math.floor(blueValue * keepColorRate);

        return Color.rgb(redValue, greenValue, blueValue);
    }
}
