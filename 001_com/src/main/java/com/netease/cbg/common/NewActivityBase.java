/*
 * Base activity that the app's pages extend. It starts and pauses analytics tracking with the
 * activity lifecycle, lazily creates one CustomBar and one MpayWraper per activity, and colors the
 * status bar from a product's configured color. It also implements OnNewMainFragmentListener so
 * fragments can ask for login and logout. Those two calls go through the MpayWraper, and the other
 * callbacks are no-ops for subclasses to override.
 */
package com.netease.cbg.common;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.R;
import com.netease.cbg.util.AppUtil;
import com.netease.mobidroid.DATracker;

public class NewActivityBase extends AppCompatActivity implements OnNewMainFragmentListener {
    /**
     * Request codes shared by the app's activities. Each must stay distinct so onActivityResult
     * can tell the results apart.
     */
    public static final int REQUEST_CODE_SELECT_SERVER = 1;
    public static final int REQUEST_CODE_MPAY_LOGIN = 2;
    public static final int REQUEST_CODE_GOTO_PRODUCT = 3;
    public static final int REQUEST_CODE_CHOSE_ROLE = 4;
    public static final int REQUEST_CODE_FILTER_EQUIP_LIST = 5;
    public static final int REQUEST_CODE_PAY = 6;
    public static final int REQUEST_CODE_ADD_ORDER = 7;
    public static final int REQUEST_CODE_PUT_ONSALE = 8;
    public static final int REQUEST_CODE_QRCODE_SCAN_CONFIRM = 11;
    public static final int REQUEST_CODE_BIND_NEW_MOBILE = 12;
    public static final int REQUEST_CODE_BIND_NEW_MOBILE_CHOSE = 13;
    public static final int REQUEST_CODE_UNBIND_MOBILE = 14;
    public static final int REQUEST_CODE_LOST_MOBILE = 15;
    public static final int REQUEST_CODE_VERIFY_MOBILE = 16;
    public static final int REQUEST_CODE_SELECT_BUY_SERVER = 17;

    /**
     * Animation choices for opening a product page.
     */
    public static final int GOTO_PRODUCT_ANIM_FROM_RIGHT = 1;
    public static final int GOTO_PRODUCT_ANIM_FROM_BOTTOM = 2;

    /**
     * Created on first use by getMpayWraper, so activities that never log in do not build the SDK.
     */
    private MpayWraper mMpayWraper = null;
    private CustomBar mCustomBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String versionName = AppUtil.getVersionName(this);
        if (versionName == null) {
            versionName = "unknown";
        }
        // Tracking is enabled on every creation. A null version name is reported as "unknown".
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", versionName, "official");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with resume in onResume, so tracking is paused whenever the activity is not in the
        // foreground.
        DATracker.getInstance().close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only renders a bar that getCustomBar has already created. It is re-applied to the decor
        // view on each start.
        if (mCustomBar != null)
            mCustomBar.render(getWindow().getDecorView());
    }

    public CustomBar getCustomBar() {
        if (mCustomBar == null) {
            mCustomBar = new CustomBar(this);
        }
        return mCustomBar;
    }

    protected MpayWraper getMpayWraper() {
        if (mMpayWraper == null) {
            mMpayWraper = new MpayWraper(this);
        }
        return mMpayWraper;
    }

    protected void setProductStatusBar(String product) {
        if (product != null) {
            // The game map stores the color as hex without '#'. For example, "3366cc" is parsed as
            // #3366cc and then darkened by changeStatusBarColor. A product missing from the map
            // fails at get(product).color.
            int color = Color.parseColor("#" + GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(product).color);
            changeStatusBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void changeStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21. Older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getDarkColor(color));
        }
    }

    /**
     * Same 80% per-channel darkening as MpayWraper.getDarkColor, so the login screen and the page
     * share the same status bar shade.
     */
    private int getDarkColor(int color) {
        float rate = 0.8f;
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = (color) & 0xff;
        r = (int) Math.floor(r * rate);
        g = (int) Math.floor(g * rate);
        b = (int) Math.floor(b * rate);
        return Color.rgb(r, g, b);
    }

    protected void login(final MpayWraper.OnMpayLoginListener listener, String product) {
        int resColor;
        // Without a product, the app's theme color is used for the login screen's action bar.
        if (product == null) {
            resColor = getResources().getColor(R.color.pre_theme_color);
        } else {
            resColor = Color.parseColor("#" + GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(product).color);
        }
        MpayWraper mpayWraper = getMpayWraper();
        // Always uses REQUEST_CODE_MPAY_LOGIN for the SDK login screen.
        mpayWraper.login(REQUEST_CODE_MPAY_LOGIN, listener, resColor);
    }

    protected void logout(final MpayWraper.OnMpayLogoutListener listener) {
        MpayWraper mpayWraper = getMpayWraper();
        mpayWraper.logout(listener);
    }

    protected void getUrsCookie(MpayWraper.OnGetUrsCookieListener listener) {
        getMpayWraper().getUrsCookie(listener);
    }

    @Override
    public void onLogin(MpayWraper.OnMpayLoginListener listener, String product) {
        login(listener, product);
    }

    @Override
    public void onLogout(MpayWraper.OnMpayLogoutListener listener) {
        logout(listener);
    }

    /**
     * Empty defaults: activities that host fragments override these as needed.
     */
    @Override
    public void onStartFragment(Fragment fg, String tag) {

    }

    @Override
    public void onGameSelected(String key) {

    }

    @Override
    public void onSetUnpaidOrderTip(int count) {

    }

    @Override
    public void onSetMyCbgNewTip(boolean hasNew) {

    }
}
