/*
 * Static helpers for swipe-back code: reads the dialog-mode extra from an intent and holds one
 * process-wide back checker.
 */
package com.netease.cbgbase.swipe;

import android.content.Intent;

public class SwipeIntentUtils {
    private static BackChecker backChecker;

    public static boolean isDialogMode(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("KEY_DIALOG_MODE", false);
    }

    /* package */ static boolean isBackBlocked() {
        // Without a checker, back is never reported as blocked.
        if (backChecker != null) {
            return backChecker.check();
        }
        return false;
    }

    public static void setBackChecker(BackChecker checker) {
        backChecker = checker;
    }

    public interface BackChecker {
        boolean check();
    }
}
