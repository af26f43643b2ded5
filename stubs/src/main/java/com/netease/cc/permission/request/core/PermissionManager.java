package com.netease.cc.permission.request.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.netease.cc.permission.request.core.builder.PermissionRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the live-room SDK's runtime-permission library: asks Android for the permissions
 * that are not yet granted (request code: the first of the request's codes) and answers the
 * request's callback when the result comes back, or at once when all are granted.
 */
public final class PermissionManager {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    /** Told of the permissions refused with "don't ask again". */
    public interface DenyListener {
        void onNeverAskAgain(String[] permissions);
    }

    private static final Map<Integer, PermissionRequestBuilder> PENDING = new HashMap<>();

    private PermissionManager() {
    }

    public static PermissionRequestBuilder with(Activity activity) {
        return new PermissionRequestBuilder(activity);
    }

    public static synchronized void release() {
        PENDING.clear();
    }

    /** Called by the builder. */
    public static void request(PermissionRequestBuilder request) {
        List<String> missing = new ArrayList<>();
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(request.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (request.callback != null) request.callback.onGranted();
            return;
        }
        int code = request.codes != null && request.codes.length > 0 ? request.codes[0] : 0;
        synchronized (PermissionManager.class) {
            PENDING.put(code, request);
        }
        ActivityCompat.requestPermissions(request.activity, missing.toArray(new String[0]), code);
    }

    public static void dispatchResult(Activity activity, int requestCode, int[] grantResults) {
        PermissionRequestBuilder request;
        synchronized (PermissionManager.class) {
            request = PENDING.remove(requestCode);
        }
        if (request == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        List<String> never = new ArrayList<>();
        for (int i = 0; grantResults != null && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (i < request.permissions.length
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, request.permissions[i])) {
                    never.add(request.permissions[i]);
                }
            }
        }
        if (!granted && !never.isEmpty() && request.denyListener != null) {
            // Refused for good: the deny listener takes over (it leads to the settings page).
            request.denyListener.onNeverAskAgain(never.toArray(new String[0]));
        } else if (request.callback != null) {
            if (granted) request.callback.onGranted(); else request.callback.onDenied();
        }
    }
}
