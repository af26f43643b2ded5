package com.netease.cc.common.ui;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the live-room SDK's fragment helper (com.netease.cc.common.ui has no file in the
 * repo): shows dialogs and adds fragments under their class name as tag, unless the activity is
 * finishing.
 */
public class DialogUtil {

    public static void show(FragmentActivity activity, DialogFragment dialog) {
        show(activity, activity.getSupportFragmentManager(), dialog);
    }

    public static void show(Activity activity, FragmentManager fm, DialogFragment dialog) {
        showDialog(activity, fm, dialog, dialog.getClass().getName());
    }

    public static void showDialog(Activity activity, FragmentManager fm, DialogFragment dialog) {
        show(activity, fm, dialog);
    }

    public static void showDialog(Activity activity, FragmentManager fm, DialogFragment dialog, String tag) {
        if (activity == null || activity.isFinishing() || fm == null || fm.isStateSaved()) {
            return;
        }
        dialog.show(fm, tag);
    }

    public static void showDialog(FragmentManager fm, DialogFragment dialog) {
        if (fm != null && !fm.isStateSaved()) {
            dialog.show(fm, dialog.getClass().getName());
        }
    }

    public static void showDialogInActivity(Activity activity, FragmentManager fm, DialogFragment dialog) {
        show(activity, fm, dialog);
    }

    public static void addFragment(FragmentManager fm, int containerId, Fragment fragment) {
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /** The added fragment of the class, or null. */
    @SuppressWarnings("unchecked")
    /** A panel's window: see-through, dimming what is behind it only where asked. */
    public static void applyStyle(android.app.Dialog dialog, boolean dim) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            if (!dim) {
                dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public static <T extends Fragment> T findFragment(FragmentManager fm, Class<T> cls) {
        for (Fragment fragment : fm.getFragments()) {
            if (cls.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }
}
