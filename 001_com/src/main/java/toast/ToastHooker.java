/*
 * Only on API levels 24 and 25, reflection is used to reach a Toast's private TN object and its
 * Handler. A HandlerCallbackWrapper is installed as that Handler's callback, so exceptions thrown
 * while it processes messages are logged. On every other level hookToast does nothing.
 */
package toast;

import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.netease.glfacedetect.video.utils.DLog;

import java.lang.reflect.Field;

public class ToastHooker {
    public static void hookToast(Toast toast) {
        if (!isHookSupported()) {
            return;
        }
        // A missing field or class, or a refused access, lands in the catch below and leaves the
        // toast unhooked.
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tnObject = tnField.get(toast);
            if (tnObject != null) {
                Class<?> tn = Class.forName("android.widget.Toast$TN");
                Field handlerField = tn.getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Object handlerObject = handlerField.get(tnObject);
                if (handlerObject != null) {
                    Field callbackFiled = Handler.class.getDeclaredField("mCallback");
                    callbackFiled.setAccessible(true);
                    callbackFiled.set(handlerObject, new HandlerCallbackWrapper((Handler) handlerObject));
                }
            }
        } catch (Throwable e) {
            DLog.e(ToastHooker.class.getSimpleName(), "handleMessage", e);
        }
    }

    public static boolean isHookSupported() {
        return android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1
                || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N;
    }
}
