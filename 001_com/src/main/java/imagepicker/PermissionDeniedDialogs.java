/*
 * Builds a non-cancelable alert from the permissionDenied map of an image picker result and routes
 * its two buttons to a listener supplied by the caller. createPermissionDeniedDialog returns null
 * instead of a dialog when there is nothing to show or no activity to show it in, and the caller
 * shows any dialog it returns.
 */
package imagepicker;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.imagepicker.ImagePickerModule;

import java.lang.ref.WeakReference;

public class PermissionDeniedDialogs {
    @Nullable
    public static AlertDialog createPermissionDeniedDialog(
            @NonNull final ImagePickerModule moduleInstance,
            @NonNull final ReadableMap loadResult,
            @NonNull final PermissionDeniedDialogs.PermissionDialogListener listener) {
        // Null is returned when the module has no context, the result lacks the permissionDenied
        // key, that map is empty, or the module has no activity.
        if (moduleInstance.getContext() == null) {
            // 无context丢弃
            return null;
        }
        // 权限被拒绝对话框
        if (!loadResult.hasKey("permissionDenied")) {
            return null;
        }
        final ReadableMap deniedMap = loadResult.getMap("permissionDenied");
        // The cast assumes the map is a ReadableNativeMap; an empty map means no dialog content
        // was supplied.
        if (((ReadableNativeMap) deniedMap).toHashMap().isEmpty()) {
            return null;
        }
        final String title = deniedMap.getString("title");
        final String magMessage = deniedMap.getString("text");
        final String retryButton = deniedMap.getString("reTryTitle");
        final String okButton = deniedMap.getString("okTitle");

        // The click handlers capture only this weak reference, so a shown dialog does not keep the
        // module reachable, and listeners may find the reference cleared.
        final WeakReference<ImagePickerModule> moduleRef = new WeakReference<>(moduleInstance);

        Activity activity = moduleInstance.getActivity();
        if (activity == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity, moduleInstance.getDialogThemeId());
        // Because it is not cancelable, back presses and outside taps don't dismiss it. The
        // okTitle button reports onNegativeClick and the reTryTitle button reports
        // onPositiveClick.
        builder.setTitle(title)
                .setMessage(magMessage)
                .setCancelable(false)
                .setNegativeButton(okButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick(moduleRef, dialog);
                    }
                }).setPositiveButton(retryButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveClick(moduleRef, dialog);
            }
        });
        return builder.create();
    }

    public interface PermissionDialogListener {
        void onPositiveClick(WeakReference<ImagePickerModule> moduleRef, DialogInterface dialog);

        void onNegativeClick(WeakReference<ImagePickerModule> moduleRef, DialogInterface dialog);
    }
}
