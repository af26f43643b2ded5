/*
 * Shows toasts with a custom layout on the main thread. Every public entry ends in showToast,
 * which moves to the main thread if needed. It reuses a weakly cached Toast per position unless
 * the last toast's estimated end time is still ahead, then sets the inflated view, duration and
 * gravity and shows it. On Android R and later, checkAndReToast waits 250 ms for the shown
 * callback and, if it has not arrived, cancels, clears the cache and shows the same config once
 * more. toastCache and lastToastTime are static and shared by both positions.
 */
package com.netease.cbgbase.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.AppGlobals;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.LogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ToastUtils {
    /**
     * Keyed by "center" or "bottom". Weak values let an unused Toast be collected, after which
     * getCachedToast builds a new one.
     */
    private static final Map<String, WeakReference<Toast>> toastCache = new HashMap<>();
    /**
     * elapsedRealtime in ms at which the last cached toast is expected to end. Both positions
     * share it, so a center toast can make the next bottom toast use a fresh instance.
     */
    private static long lastToastTime = 0;

    public static void showToastRes(Context context, int resId) {
        showToastWithDuration(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showToastText(Context context, String resId) {
        showToastWithDuration(context, resId, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String text) {
        showToastText(context, text);
    }

    public static void showToastCenter(Context context, String text) {
        showCenterToast(context, text);
    }

    public static void showWithDuration(Context context, String text, int duration) {
        showToastWithDuration(context, text, duration);
    }

    public static void showToastWithDuration(final Context context,
                                             final String text, final int duration) {
        ToastConfig config = new ToastConfig();
        config.message = text;
        config.duration = duration;
        showToast(context, config);
    }

    /**
     * Does nothing below Android R, where Toast.Callback is missing, or when retry is off. It runs
     * on the main thread, so the delayed check cannot run before addCallback below.
     */
    private static void checkAndReToast(final Context context, final Toast toast, final ToastConfig config) {
        LogHelper.log("ToastUtils", "checkAndReToast:" + config.message);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        if (!config.retryEnabled) {
            return;
        }
        final ToastState state = new ToastState();
        final Toast.Callback callback = new Toast.Callback() {
            @Override
            public void onToastShown() {
                super.onToastShown();
                LogHelper.log("ToastUtils", "onToastShown:" + config.message);
                ToastState.setShown(state, true);
                // Callback removal is posted to a later main-loop turn instead of being done
                // inside the callback.
                ThreadUtils.getMainHandler().post(() ->
                        removeCallbackOnShown(toast, state)
                );
            }

            @Override
            public void onToastHidden() {
                super.onToastHidden();
                LogHelper.log("ToastUtils", "onToastHidden:" + config.message);
                ThreadUtils.getMainHandler().post(() ->
                        removeCallbackOnHidden(toast, state)
                );
            }

            private void removeCallbackOnHidden(Toast toast, ToastState state) {
                toast.removeCallback((Toast.Callback) ToastState.getCallback(state));
            }

            private void removeCallbackOnShown(Toast toast, ToastState state) {
                toast.removeCallback((Toast.Callback) ToastState.getCallback(state));
            }
        };
        ToastState.setCallback(state, callback);
        // if the toast has not been shown after 250ms, show it again once
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Turning retry off on the shared config makes the repeated showToast skip this
                // check, so at most one retry happens; the caller's ToastConfig is changed as
                // well.
                if (!ToastState.isShown(state)) {
                    toast.cancel();
                    // Dropping the cached toasts makes the retry build a new Toast rather than
                    // reuse the cancelled one.
                    ToastUtils.getToastCache().clear();
                    config.retryEnabled = false;
                    LogHelper.log("ToastUtils", "onToastReToast:" + config.message);
                    showToast(context, config);
                }
            }
        }, 250);
        LogHelper.log("ToastUtils", "checkAndReToast.TaskStart:" + config.message);
        toast.addCallback(callback);
    }

    /**
     * duration takes LENGTH_LONG or LENGTH_SHORT; any other value goes unchanged to setDuration
     * and is added to lastToastTime as milliseconds. center selects centered gravity, and
     * retryEnabled allows one re-show.
     */
    public static class ToastConfig {
        public CharSequence message;
        public int duration = Toast.LENGTH_LONG;
        public boolean center;
        public boolean retryEnabled = true;
    }

    /**
     * Mutable holder shared by the Toast.Callback and the 250 ms check. The callback is held as
     * Object and cast back to Toast.Callback when it is removed.
     */
    private static class ToastState {
        private boolean shown;
        private Object callback;

        static Object getCallback(ToastState state) {
            return state.callback;
        }

        static boolean isShown(ToastState state) {
            return state.shown;
        }

        static void setCallback(ToastState state, Object callback) {
            state.callback = callback;
        }

        static void setShown(ToastState state, boolean shown) {
            state.shown = shown;
        }
    }

    /**
     * The base_layout_toast layout must contain a TextView with id android.R.id.message. Otherwise
     * setText throws, and showToast's catch drops the toast.
     */
    private static View createToastView(Context context, CharSequence text) {
        //create view
        View view = LayoutInflater.from(context).inflate(R.layout.base_layout_toast, null);
        TextView textView = view.findViewById(android.R.id.message);
        textView.setText(text);
        return view;
    }

    /**
     * Returns the cached Toast for name. If none exists or it was collected, it creates one on the
     * application context and caches it.
     */
    private static Toast getCachedToast(Context context, String name) {
        Toast toast = null;
        WeakReference<Toast> weakReference = toastCache.get(name);
        if (weakReference != null) {
            toast = weakReference.get();
        }
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            toastCache.put(name, new WeakReference<>(toast));
        }
        return toast;
    }

    public static void showToast(final Context context, final ToastConfig config) {
        // context is only null-checked and passed on for the retry; the toast itself is built from
        // AppGlobals.getAppContext().
        String name = config.center ? "center" : "bottom";
        if (context == null) {
            return;
        }
        if (shouldSuppress()) {
            showSystemToast(context, config);
            return;
        }
        // Off the main thread, the same config is re-posted to the main handler and shown later.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.getMainHandler().post(() -> postShowToast(context, config));
            return;
        }
        try {
            Context appContext = AppGlobals.getAppContext();
            Toast toast = getCachedToast(appContext, name);
            // Example with LENGTH_LONG: a toast shown at 10,000 ms sets lastToastTime to 13,500. A
            // call at 11,000 gets a new makeText toast and leaves 13,500 in place. A call at
            // 14,000 reuses the cached toast and sets 17,500.
            if (lastToastTime > SystemClock.elapsedRealtime()) {
                // previous toast is still showing: use a new toast instead of the cached one
                toast = Toast.makeText(appContext.getApplicationContext(), "", config.duration);
            } else {
                lastToastTime = SystemClock.elapsedRealtime() + getToastDuration(config.duration);
            }
            toast.setView(createToastView(appContext.getApplicationContext(), config.message));
            toast.setDuration(config.duration);
            if (config.center) {
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            }
            // The callback and the retry check are registered before show(), so the shown event is
            // not missed.
            checkAndReToast(appContext, toast, config);
            toast.show();
        } catch (Exception e) {
            toastCache.clear();
        }
    }

    /**
     * Returns the cache as a raw Map so the retry runnable in checkAndReToast can clear it.
     */
    static Map getToastCache() {
        return toastCache;
    }

    private static boolean shouldSuppress() {
        return false;
    }

    /**
     * LENGTH_LONG maps to 3500 ms and LENGTH_SHORT to 2000 ms; any other value is returned
     * unchanged.
     */
    private static long getToastDuration(long duration) {
        if (duration == Toast.LENGTH_LONG) {
            return 3500;
        } else if (duration == Toast.LENGTH_SHORT) {
            return 2000;
        } else {
            return duration;
        }
    }

    private static void postShowToast(Context context, ToastConfig config) {
        showToast(context, config);
    }

    private static void postSystemToast(Context context, ToastConfig config) {
        showSystemToast(context, config);
    }

    /**
     * Shows a plain platform toast with the message text, without the custom view, the cache or
     * the retry. It re-posts itself to the main thread when called from another thread.
     */
    private static void showSystemToast(Context context, ToastConfig config) {
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.getMainHandler().post(() -> postSystemToast(context, config));
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), config.message, config.duration);
        if (config.center) {
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        toast.show();
    }


    /**
     * 在屏幕中间显示 toast
     */
    public static void showCenterToast(Context context, String text) {
        if (context == null) {
            return;
        }

        ToastConfig config = new ToastConfig();
        config.message = text;
        config.duration = Toast.LENGTH_LONG;
        config.center = true;
        showToast(context, config);
    }
}
