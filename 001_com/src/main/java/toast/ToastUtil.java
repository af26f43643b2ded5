/*
 * Posts toast requests to the main thread through one lazily created Handler. There, a runnable
 * either builds a new CustomToast per message or rewrites and re-shows one shared instance,
 * depending on isXiaomi(). The short entry points use Toast.LENGTH_SHORT, and the post methods
 * take an explicit duration.
 */
package toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.netease.glfacedetect.video.utils.DLog;

public class ToastUtil {

    private static Handler mainHandler;
    /**
     * One shared toast for non-Xiaomi devices. It keeps the application context of its first caller.
     */
    private static CustomToast currentToast;

    /**
     * The Handler is created from the first caller's main Looper and kept for all later posts.
     */
    private static Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    public static void showToast(Context context, int resId) {
        postShowToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String text) {
        postShowText(context, text, Toast.LENGTH_SHORT);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The first call creates the shared toast from the application context. Later calls replace
     * its text and duration, and every call shows it again. The text path writes into the same
     * instance, so a text call followed by a resource call reuses one toast.
     */
    static void reuseToastRes(Context context, int resId, int duration) {
        if (currentToast != null) {
            currentToast.setTextRes(resId);
            currentToast.setDuration(duration);
        } else {
            currentToast = CustomToast.makeTextFromRes(context.getApplicationContext(), resId, duration);
        }
        currentToast.show();
    }

    /**
     * Same as reuseToastRes, but it sets literal text instead of resolving a resource id.
     */
    static void reuseToastText(Context context, String text, int duration) {
        if (currentToast != null) {
            currentToast.setText(text);
            currentToast.setDuration(duration);
        } else {
            currentToast = CustomToast.makeText(context.getApplicationContext(), text, duration);
        }
        currentToast.show();
    }

    /**
     * Uses the caller's context as given rather than its application context, and never stores the
     * toast.
     */
    static void showNewToastRes(Context context, int resId, int duration) {
        //小米机型，继续使用新创建的toast
        CustomToast.makeTextFromRes(context, resId, duration).show();
    }

    static void showNewToastText(Context context, String text, int duration) {
        //小米机型，继续使用新创建的toast
        CustomToast.makeText(context, text, duration).show();
    }

    /**
     * Can be called from any thread, because the work is only posted and runs later on the main
     * looper. An exception thrown while getting the handler or posting is logged through DLog.
     */
    public static void postShowToast(Context context, int resId, int duration) {
        try {
            getMainHandler(context).post(new ShowToastRunnable(context, resId, duration));
        } catch (Exception e) {
            DLog.e("ToastUtil", "showToast: ", e);
        }
    }

    /**
     * Same as postShowToast, except that a posting failure is printed rather than logged through
     * DLog.
     */
    public static void postShowText(Context context, String text, int duration) {
        try {
            getMainHandler(context).post(new ShowTextToastRunnable(context, text, duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
