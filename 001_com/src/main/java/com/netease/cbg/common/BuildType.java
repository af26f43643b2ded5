/*
 * Reports which kind of build is running from three fixed flags (dev, test, internal) and a fixed
 * build name, and derives release, beta, public and debug-style answers from them. Each derived
 * method first lets the static thunder hook answer: when ThunderUtil.canDrop accepts the call for
 * that method's id, ThunderUtil.drop supplies the result and the body is skipped.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BuildType {
    public static Thunder thunder;

    public static boolean isRelease() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16276)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16276)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16276);
        // With isInternal and isDev both returning false, this yields true.
        return !isInternal() && !isDev();
    }

    public static boolean isBeta() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16275)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16275)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16275);
        return "beta".equals(getBuildName());
    }

    public static boolean isPublicBuild() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16274)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16274)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16274);
        // Evaluates to true here, since getBuildName returns "release" and so isBeta is false.
        return !isInternal() && !isDev() && !isBeta();
    }

    public static boolean isDebugOrBeta() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16277)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16277)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16277);
        // Checks internal, dev and test only, not isBeta, so it returns false for these fixed
        // flags.
        return isInternal() || isDev() || isTest();
    }

    /** The lite build (checks fewer updates when the app comes back). */
    public static boolean isLiteMode() {
        return "lite".equals(getBuildName());
    }

    public static String getBuildName() {
        return "release";
    }

    public static boolean isDev() {
        return false;
    }

    public static boolean isTest() {
        return false;
    }

    public static boolean isInternal() {
        return false;
    }
}
