/*
 * Keeps one progress dialog and one pending-request count per activity, both in weak-keyed maps.
 * Every change to a count or dialog is posted to the main looper. showLoading raises the count and
 * creates or shows the dialog; dismissLoading and dismissRightNow post a dismiss that lowers the
 * count and closes the dialog when the last request ends. Callers share the single instance.
 */
package com.netease.epay.sdk.base.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The spinner a page shows while its pay server requests run. Each show is matched by one dismiss;
 * the spinner closes with the last one (shortly after, so that back-to-back requests don't flicker).
 */
public class LoadingHandler {
    private static final long DISMISS_DELAY_MS = 200;
    private static final LoadingHandler INSTANCE = new LoadingHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WeakHashMap<Activity, WeakReference<ProgressDialog>> dialogs = new WeakHashMap<>();
    private final WeakHashMap<Activity, Integer> counts = new WeakHashMap<>();

    public static LoadingHandler getInstance() {
        return INSTANCE;
    }

    public void showLoading(Activity activity) {
        showLoading(activity, null);
    }

    public void showLoading(final Activity activity, String url) {
        if (activity == null) {
            return;
        }
        handler.post(() -> {
            Integer count = counts.get(activity);
            // The count rises even when no dialog can be made for a finishing activity, so each
            // show still needs its matching dismiss.
            counts.put(activity, count == null ? 1 : count + 1);
            WeakReference<ProgressDialog> ref = dialogs.get(activity);
            ProgressDialog dialog = ref == null ? null : ref.get();
            if (dialog == null && !activity.isFinishing()) {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialogs.put(activity, new WeakReference<>(dialog));
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    public void dismissLoading(final Activity activity) {
        // The delay lets a show posted within 200 ms raise the count first, so the dialog stays up
        // instead of closing and reopening.
        handler.postDelayed(() -> dismiss(activity), DISMISS_DELAY_MS);
    }

    public void dismissRightNow(final Activity activity) {
        handler.post(() -> dismiss(activity));
    }

    public boolean isShowing(Activity activity) {
        WeakReference<ProgressDialog> ref = dialogs.get(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        return dialog != null && dialog.isShowing();
    }

    private void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }
        Integer count = counts.get(activity);
        // With a count of 2, a dismiss only drops it to 1. With 1 or no entry, it clears both maps
        // and closes the dialog.
        if (count != null && count > 1) {
            counts.put(activity, count - 1);
            return;
        }
        counts.remove(activity);
        WeakReference<ProgressDialog> ref = dialogs.remove(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
