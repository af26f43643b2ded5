/*
 * Answers questions about the screen, orientation, window flags, device and app version from
 * Android's Configuration, DisplayMetrics, window attributes, Build and PackageManager. Each
 * method is a static, stateless read except setOrientation, which asks the activity for an
 * orientation. Several methods are aliases that delegate to one another, so the landscape test
 * lives in isLandscape(int) and the full-screen test in isStatusBarVisible. Methods taking a
 * Context or Activity differ on null: some return a default, others need a non-null argument.
 */
package com.netease.cc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Window;

/** Screen size and orientation of the live room. */
public class ScreenUtils {

    public static boolean isLandscape(Context context) {
        // A null context counts as not landscape, so isPortrait(Context) reports portrait for
        // null.
        return context != null && isLandscape(context.getResources().getConfiguration().orientation);
    }

    public static boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeOrientation(int orientation) {
        return isLandscape(orientation);
    }

    public static boolean isLandscapeOrientation(Activity activity) {
        return isLandscape(activity);
    }

    /** Whether an activity's requested orientation leaves it to the device (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED). */
    public static boolean isOrientationUnspecified(int requestedOrientation) {
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** The app's version code (0 where the package is not found). */
    public static int getVersionCode(Context context) {
        try {
            // Reads this app's own package info; the not-found branch only handles the checked
            // exception the lookup declares.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Whether the activity's window shows the status bar (it is not full screen). */
    public static boolean hasStatusBar(Activity activity) {
        return activity != null && (activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** No activity, or one that is closing. */
    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing, so callers can skip work on it without a separate
        // null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** For an activity's requested orientation (ActivityInfo.SCREEN_ORIENTATION_*). */
    public static boolean isPortraitOrientation(int requestedOrientation) {
        // Only these four portrait constants match; SCREEN_ORIENTATION_UNSPECIFIED or SENSOR
        // returns false even when the screen is upright.
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }

    public static boolean isPortrait(Context context) {
        return !isLandscape(context);
    }

    /**
     * Any orientation other than landscape, including ORIENTATION_UNDEFINED, counts as portrait
     * here, so isPortrait(int) and isLandscape(int) always disagree.
     */
    public static boolean isPortrait(int orientation) {
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * No null check: a null context throws, unlike isLandscape(Context).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** 0 asks for landscape, 1 for portrait (ActivityInfo.SCREEN_ORIENTATION_*). */
    public static void setOrientation(Activity activity, int requestedOrientation) {
        if (activity != null) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Resources.getSystem() gives the system display metrics without a context; the overload below
     * reads the given context's resources instead.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Masks the size bits of screenLayout so that LARGE and XLARGE pass: SCREENLAYOUT_SIZE_XLARGE
     * (4) is at least LARGE (3) and counts as a tablet, while NORMAL (2) does not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static Window getWindow(Activity activity) {
        return activity == null ? null : activity.getWindow();
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /** The game SDK's device id; no game SDK runs the room here: none. */
    public static String getUnisdkDeviceId(Activity activity) {
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            // The empty string only covers a failed lookup; a package without a versionName still
            // yields null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static long getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The status bar shows unless the window is full screen. */
    public static boolean isStatusBarVisible(Activity activity) {
        // Needs a non-null activity; hasStatusBar makes the same test with a null check.
        return (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** How far the page's content starts below the screen's top: the status bar's height when it shows. */
    public static int getTopOffset(Activity activity) {
        // Null or full-screen activities give 0, so a full-screen page starts its content at the
        // very top.
        if (activity == null || !isStatusBarVisible(activity)) {
            return 0;
        }
        // Looks the framework dimen up by name; getIdentifier returns 0 when it is absent, which
        // the next line turns into an offset of 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean hasTopOffset(int topOffset) {
        // A 0 from getTopOffset, for a null or full-screen activity, means no offset.
        return topOffset > 0;
    }

    public static boolean isFullScreen(Activity activity) {
        return !isStatusBarVisible(activity);
    }
}
