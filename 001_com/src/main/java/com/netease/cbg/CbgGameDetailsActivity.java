/*
 * Extends the game-center details screen with the app's custom title bar and a status bar tinted
 * from the current product's configured color. onCreate replaces the action bar content with the
 * custom_title_bar layout and configures a CustomBar. onStart renders that bar onto the window's
 * decor view, and finish adds a slide-out animation.
 */
package com.netease.cbg;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;

import com.netease.cbg.common.CustomBar;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.ps.gamecenter.GameDetailsActivity;

public class CbgGameDetailsActivity extends GameDetailsActivity{
    private CustomBar mCustomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_title_bar);
        mCustomBar = new CustomBar(this);
        // The title comes from getActivityTitle, so long titles are cut short.
        mCustomBar.Config.setTitle(getActivityTitle())
                .setShowBackButton(true)
                .setProduct(SettingData.getCurrentIdentifier());
        setProductStatusBar(SettingData.getCurrentIdentifier());
    }

    protected void setProductStatusBar(String product) {
        if (product != null) {
            // The product must be a key in mGameMap, otherwise get returns null and reading color
            // throws. The stored color has no leading '#', for example "3366CC".
            int color = Color.parseColor("#" +
                    GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(product).color);
            changeStatusBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void changeStatusBarColor(int color) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getDarkColor(color));
        }
    }

    /**
     * Darkens the color by scaling each channel to 80% and rounding down, and drops the alpha. For
     * example, 0x3366CC gives red 51→40, green 102→81 and blue 204→163.
     */
    private int getDarkColor(int color) {
        final float FACTOR = 0.8F;
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        red = (int) Math.floor(red * FACTOR);
        green = (int) Math.floor(green * FACTOR);
        blue = (int) Math.floor(blue * FACTOR);
        return Color.rgb(red, green, blue);
    }

    private String getActivityTitle() {
        String titleString = getTitle().toString();
        // A title longer than 10 characters keeps its first 9 characters plus "...", so a
        // 12-character title is shown as 12 characters.
        if (titleString.length() > 10) {
            titleString = titleString.substring(0, 9) + "...";
        }
        return titleString;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bar is rendered again each time the activity becomes visible.
        mCustomBar.render(getWindow().getDecorView());
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so the right_out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
