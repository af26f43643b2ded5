/*
 * Runtime-permission helpers for activities: requestCameraPermission asks for the camera with
 * request code 100, and handlePermissionResult checks the answers under that same code, then
 * either runs the granted callback or shows a dialog that leads to the app's system settings.
 * openAppSettings opens those settings. The dialog's buttons are wired to the caller's apply and
 * cancel listeners.
 */
package app.face;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.netease.glfacedetect.R;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.CommonDialog;

public class PermissionUtils {

    public static void openAppSettings(Activity activity) {
        try {
            // XiaoMi
            if (TextUtils.equals(RomInfo.getInstance().getRomName(), "sys_miui")) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                // The vendor permission editor is launched only if some activity resolves the
                // intent; otherwise the standard app details screen is opened.
                if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    activity.startActivity(intent);
                    return;
                }
            }
            // The package URI points the details screen at this app.
            Uri packageURI = Uri.fromParts("package", activity.getPackageName(), (String) null);
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(packageURI);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handlePermissionResult(
            Activity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults,
            Runnable onPermissionGranted,
            boolean dismissOnCancel
            , View.OnClickListener applyListener
            , View.OnClickListener cancelListener) {
        // Code 100 matches the request sent by requestCameraPermission; any other code is ignored,
        // so neither the dialog nor the callback runs.
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    int textId;
                    switch (permissions[i]) {
                        case Manifest.permission.CAMERA:
                            textId = R.string.gl_facedetect_permission_camera_need;
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            textId = R.string.gl_facedetect_permission_read_need;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            textId = R.string.gl_facedetect_permission_write_need;
                            break;
                        default:
                            // continue here skips to the next permission, so denials of unlisted
                            // permissions don't block the callback.
                            continue;
                    }
                    // Only the first listed denial gets a dialog; returning here keeps the granted
                    // callback from running.
                    showPermissionDialog(activity,activity.getString(textId), dismissOnCancel,applyListener,cancelListener);
                    return;
                }
            }
            // Example: a granted camera plus a denied unlisted permission still reaches this
            // callback.
            if (onPermissionGranted != null) {
                onPermissionGranted.run();
            }
        }
    }

    public static void showPermissionDialog(Activity activity, String tip, boolean dismissOnCancel
            , View.OnClickListener applyListener
            , View.OnClickListener cancelListener) {
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setContent(tip);
        commonDialog.setLeftButtonRes(R.string.gl_facedetect_cancel, new CancelClickListener(commonDialog,cancelListener,dismissOnCancel,activity));
        commonDialog.setRightButtonRes(R.string.gl_facedetect_permission_apply_goto_app_settings, R.color.gl_facedetect_themeColorPrimary, new SettingsClickListener(commonDialog,activity,applyListener));
        // Back presses and outside touches cannot dismiss the dialog.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 判断是否有某项权限
     * @param string_permission 权限
     */
    public static boolean hasPermission(Activity context, String string_permission) {
        // A null activity counts as not granted.
        if (context == null) {
            return false;
        }
        // checkSelfPermission is the API 23 runtime-permission check.
        return context.checkSelfPermission(string_permission) ==  PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestCameraPermission(Activity activity
            ,boolean dismissOnCancel
            , View.OnClickListener applyListener
            , View.OnClickListener cancelListener) {
        if (hasPermission(activity, Manifest.permission.CAMERA)) {
            return true;
        }

        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);

        // The answer arrives later through the activity's permission-result callback, so false
        // only means the request was sent.
        activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 100);

        return false;
    }
}
