/*
 * Keeps at most one license notice on screen through the static showing field. show dismisses the
 * previous notice before recording and showing the new one. Each dialog's dismiss listener clears
 * the field only if it still points to that dialog. The lifecycle callback registered by init
 * dismisses the recorded notice when its activity is destroyed.
 */
package com.netease.cbg.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;

/**
 * The license notice that the login ping asks for (need_check_license): the configured license
 * text with one button to accept it. {@link #init} lets a notice that is still showing go with
 * its activity instead of leaking its window.
 */
public class LicenseDialog {

    public static class LicenseParams {
        public String content;
        public boolean cancelable = true;
    }

    private static LicenseDialog showing;

    private final Activity activity;
    private final AlertDialog dialog;

    public LicenseDialog(Activity activity, LicenseParams params) {
        this.activity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(params.content == null ? "" : params.content, Html.FROM_HTML_MODE_LEGACY))
                .setCancelable(params.cancelable)
                .setPositiveButton("同意", null);
        dialog = builder.create();
        dialog.setOnDismissListener(d -> {
            // The identity check stops an old dialog's dismissal from clearing the entry of a
            // newer one that show has already recorded.
            if (showing == this) {
                showing = null;
            }
        });
    }

    public void show() {
        // A finishing activity gets no notice, and the showing entry is left as it was.
        if (activity.isFinishing()) {
            return;
        }
        if (showing != null) {
            showing.dialog.dismiss();
        }
        showing = this;
        dialog.show();
    }

    /**
     * Each call registers one more callback with the application.
     */
    public static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (showing != null && showing.activity == activity) {
                    showing.dialog.dismiss();
                    showing = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
