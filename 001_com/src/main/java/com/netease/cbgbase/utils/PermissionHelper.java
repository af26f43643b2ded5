/*
 * Shows an explanation panel over an activity's window and then asks Android for those runtime
 * permissions that are not yet granted. The request methods lead to requestSingleWithCallback or
 * requestMultipleFull. These build the explanation text from the caller's text or from a built-in
 * table and pass it to showRationaleAndRequest. One static panel reference is shared by all
 * activities. The panel is removed when a BaseActivity relays the matching result to a registered
 * callback, or when removePermissionView is called directly. A one-shot flag drops the privacy
 * preamble from the next multi-permission request.
 */
package com.netease.cbgbase.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionHelper {
    /**
     * Built-in explanation for each permission name. If a permission is missing from this table
     * and the caller gives no text, the request stops with a toast instead of asking.
     */
    public static HashMap<String, String> permissionDescriptions = new HashMap<>();
    public static String privacyNotice = "为向您提供交易相关基本功能，基于您的授权，我们会收集、使用以下信息：";
    /**
     * Only requestMultipleFull reads and resets this flag, so setSkipNotice affects just the next
     * multi-permission request; single requests never show the preamble.
     */
    private static boolean skipNotice = false;
    /**
     * The panel most recently added by showPermissionView, or null once it has been removed.
     */
    private static View permissionView = null;

    static {
        permissionDescriptions.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取储存权限：为了上传图片信息，我们会申请获取储存权限。");
        permissionDescriptions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入储存权限：为了保存图片，我们会申请获取储存权限。");
        permissionDescriptions.put(Manifest.permission.READ_PHONE_STATE, "电话权限：为了保障您账号与交易安全，我们会申请获取手机信息。");
        permissionDescriptions.put(Manifest.permission.CAMERA, "相机权限：为了扫码，我们可能会申请获取扫码权限。");
        permissionDescriptions.put(Manifest.permission.RECORD_AUDIO, "语音权限：为了开启语音输入，我们会申请获取语音权限");
    }

    public interface PermissionCallback {
        void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermissions(Context context) {
        return isReadStorageGranted(context) && isWriteStorageGranted(context);
    }

    public static boolean isReadStorageGranted(Context context) {
        return isPermissionGranted(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isWriteStorageGranted(Context context) {
        return isPermissionGranted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Looks only at the first result, so for several permissions it reports whether the first one
     * was granted. An empty array, which a cancelled request gives, yields false.
     */
    public static boolean isGrantResultOk(String[] permissions, int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public static void setSkipNotice() {
        skipNotice = true;
    }

    public static void removePermissionView(Activity activity) {
        // The decor view is cast to FrameLayout, the same parent that showPermissionView adds the
        // panel to.
        FrameLayout parent = (FrameLayout) activity.getWindow().getDecorView();
        if (permissionView != null) {
            parent.removeView(permissionView);
            permissionView = null;
        }
    }

    private static void onRequestResult(int requestCode, PermissionCallback callback, Activity activity, int requestCode1, String[] permissions, int[] grantResults) {
        // Results with another request code are ignored, and so are results that arrive after the
        // panel is gone. The callback therefore runs at most once per panel shown.
        if (requestCode == requestCode1 && permissionView != null) {
            callback.onPermissionResult(requestCode1, permissions, grantResults);
            removePermissionView(activity);
        }
    }

    public static void requestSingleWithCallback(Activity activity, String permission, String desc, int requestCode, PermissionCallback callback) {
        // Does nothing when the permission is already granted, so no panel is shown and no
        // callback fires.
        if (!isPermissionGranted(activity, permission)) {
            // Empty caller text falls back to the table entry; for example, CAMERA with a null
            // desc shows the camera line.
            desc = TextUtils.isEmpty(desc) ? permissionDescriptions.get(permission) : desc;
            if (TextUtils.isEmpty(desc)) {
                ToastUtils.showToastText(activity, "需要完善权限文案");
            } else {
                showRationaleAndRequest(activity, new String[]{permission}, requestCode, desc, callback);
            }
        }
    }

    public static void requestSingle(Activity activity, String permission, int requestCode) {
        requestSingleWithDesc(activity, permission, null, requestCode);
    }

    public static void requestSingleWithDesc(Activity activity, String permission, String desc, int requestCode) {
        requestSingleWithCallback(activity, permission, desc, requestCode, null);
    }

    public static void requestMultiple(Activity activity, String[] permissions, int requestCode) {
        requestMultipleWithDesc(activity, permissions, null, requestCode);
    }

    public static void requestMultipleWithCallback(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        requestMultipleFull(activity, permissions, null, requestCode, callback);
    }

    public static void requestMultipleWithDesc(Activity activity, String[] permissions, String desc, int requestCode) {
        requestMultipleFull(activity, permissions, desc, requestCode, null);
    }

    public static void requestMultipleFull(Activity activity, String[] permissions, String desc, int requestCode, PermissionCallback callback) {
        ArrayList<String> requirePermissions = new ArrayList<>();
        // Only permissions that are still missing are requested; if all are granted, nothing is
        // shown.
        for (String permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                requirePermissions.add(permission);
            }
        }
        // Starts from the privacy preamble unless setSkipNotice was called. The flag is reset at
        // once, so it covers one call even when nothing ends up being requested.
        StringBuilder combinedDesc = skipNotice ? new StringBuilder() : new StringBuilder(privacyNotice);
        skipNotice = false;
        if (requirePermissions.size() > 0) {
            String[] requirePermissionsArray = new String[requirePermissions.size()];
            if (TextUtils.isEmpty(desc)) {
                // Each missing permission adds its table line after a blank line; for example,
                // read storage plus camera gives preamble, storage line, camera line. One
                // permission without an entry aborts the whole request with a toast.
                for (int i = 0; i < requirePermissions.size(); i++) {
                    requirePermissionsArray[i] = requirePermissions.get(i);
                    String permissionDesc = permissionDescriptions.get(requirePermissions.get(i));
                    if (!TextUtils.isEmpty(permissionDesc)) {
                        if (!TextUtils.isEmpty(combinedDesc)) {
                            combinedDesc.append("\n\n");
                        }
                        combinedDesc.append(permissionDesc);
                    } else {
                        ToastUtils.showToastText(activity, "需要完善权限文案");
                        return;
                    }
                }
            } else {
                // Caller text replaces all table lines and is added once, after the preamble.
                for (int i = 0; i < requirePermissions.size(); i++) {
                    requirePermissionsArray[i] = requirePermissions.get(i);
                }
                if (!TextUtils.isEmpty(combinedDesc)) {
                    combinedDesc.append("\n\n");
                }
                combinedDesc.append(desc);
            }
            showRationaleAndRequest(activity, requirePermissionsArray, requestCode, combinedDesc.toString(), callback);
        }
    }

    public static void requestReadStorage(Activity activity, int requestCode) {
        requestSingle(activity, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
    }

    public static void requestWriteStorage(Activity activity, int requestCode) {
        requestSingle(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    public static void showRationaleAndRequest(Activity activity, String[] permissions, int requestCode, String desc, PermissionCallback callback) {
        // The order is: show the panel, register the result hook on a BaseActivity, then issue the
        // system request. Any exception is swallowed, and the steps that already ran stay in
        // effect.
        try {
            showPermissionView(activity, desc);
            // The lambda keeps the original request code, so onRequestResult can compare it with
            // the code Android returns. Without a callback or a BaseActivity, the panel stays
            // until removePermissionView is called.
            if (activity instanceof BaseActivity && callback != null) {
                ((BaseActivity) activity).setPermissionCallBack((requestCode1, permissions1, grantResults) -> onRequestResult(requestCode, callback, activity, requestCode1, permissions1, grantResults));
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } catch (Exception ignored) {
        }
    }

    public static boolean showPermissionView(Activity activity, String desc) {
        FrameLayout parent = (FrameLayout) activity.getWindow().getDecorView();
        // An earlier panel is taken out of this window before the static reference is pointed at
        // the new one.
        if (permissionView != null) {
            parent.removeView(permissionView);
        }
        // Inflated with the decor view as parent only for layout params, then added on top of the
        // activity's content below.
        permissionView = LayoutInflater.from(activity).inflate(R.layout.base_layout_permissssion_request, parent, false);
        TextView titleView = permissionView.findViewById(R.id.tv_permission_request_title);
        TextView descView = permissionView.findViewById(R.id.tv_permission_request_desc);
        titleView.setText("权限使用说明");
        descView.setText(desc);
        parent.addView(permissionView);
        return true;
    }

}
