/*
 * Keeps one theme color per instance, either the colorPrimary resource or a product's configured
 * color. It applies that color to a toolbar background and, 20% darker, to the status bar on
 * Lollipop or later. Every applying method returns at once while disabled is true, which is its
 * initial value and which nothing here changes. getThemeColor and darkenColor compute the colors;
 * the apply methods only check the guards and set them.
 */
package com.netease.cbg.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ResourceUtil;

public class ThemeColorHelper {
    /**
     * When set, each method first offers the call to ThunderUtil.canDrop and, if accepted, returns
     * through ThunderUtil without running its body.
     */
    public static Thunder thunder;
    private int themeColor = ResourceUtil.getColor(R.color.colorPrimary);
    private boolean disabled = true;

    public ThemeColorHelper() {
    }

    public ThemeColorHelper(String product) {
        // The field initializer runs first and is then overwritten, so a null or unknown product
        // gives -1, which is opaque white, not colorPrimary.
        themeColor = getThemeColor(product);
    }

    public void setActivityThemeColor(Activity activity) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, cs, this, thunder, false, 1706)) {
                ThunderUtil.dropVoid(new Object[]{activity}, cs, this, thunder, false, 1706);
                return;
            }
        }
        if (disabled) {
            return;
        }
        changeStatusBarColor(activity, themeColor);
    }

    public void setToolbarColor(Toolbar toolBar) {
        if (thunder != null) {
            Class[] cs = {Toolbar.class};
            if (ThunderUtil.canDrop(new Object[]{toolBar}, cs, this, thunder, false, 1707)) {
                ThunderUtil.dropVoid(new Object[]{toolBar}, cs, this, thunder, false, 1707);
                return;
            }
        }
        if (disabled) {
            return;
        }
        // A null toolbar is ignored.
        if (toolBar == null) {
            return;
        }
        toolBar.setBackgroundColor(themeColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void changeStatusBarColor(Activity activity, int color) {
        if (thunder != null) {
            Class[] cs = {Activity.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{activity, new Integer(color)}, cs, this, thunder, false, 1708)) {
                ThunderUtil.dropVoid(new Object[]{activity, new Integer(color)}, cs, this, thunder, false, 1708);
                return;
            }
        }
        if (disabled) {
            return;
        }
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // status bar color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(darkenColor(color));
        }
    }

    protected int getThemeColor(String product) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{product}, cs, this, thunder, false, 1709)) {
                return (Integer) ThunderUtil.drop(new Object[]{product}, cs, this, thunder, false, 1709);
            }
        }
        int color = -1;
        // A product missing from the game map or an unparsable hex value is caught and logged,
        // leaving -1.
        try {
            if (product != null) {
                color = Color.parseColor("#" + AutoConfig.get().mGameMap.get(product).color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    private int darkenColor(int color) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(color)}, cs, this, thunder, false, 1710)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Integer(color)}, cs, this, thunder, false, 1710);
            }
        }
        float darkenColorRate = 0.2F;
        float keepColorRate = 1 - darkenColorRate;

        // Same rule of 80% per channel, floored, with an opaque result: -1 (white) becomes
        // rgb(204, 204, 204).
        int r = color >> 16 & 0xFF;
        int g = color >> 8 & 0xFF;
        int b = color & 0xFF;
        r = (int) Math.floor(r * keepColorRate);
        g = (int) Math.floor(g * keepColorRate);
        b = (int) Math.floor(b * keepColorRate);

        return Color.rgb(r, g, b);
    }
}
