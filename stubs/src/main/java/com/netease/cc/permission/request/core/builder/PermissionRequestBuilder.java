package com.netease.cc.permission.request.core.builder;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.cc.permission.request.core.PermissionManager;

/** Stand-in (live-room SDK permission library): one request, built and then sent. */
public class PermissionRequestBuilder {
    public final Activity activity;
    public String[] permissions = new String[0];
    public int[] codes;
    public PermissionManager.Callback callback;
    public PermissionManager.DenyListener denyListener;
    public DialogInterface.OnDismissListener dialogListener;
    public boolean showRationale = true;
    public boolean direct;
    public int requestMode;

    public PermissionRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequestBuilder permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequestBuilder requestCodes(int[] codes) {
        this.codes = codes;
        return this;
    }

    public PermissionRequestBuilder callback(PermissionManager.Callback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequestBuilder denyListener(PermissionManager.DenyListener listener) {
        this.denyListener = listener;
        return this;
    }

    /** Told when a prompt the request showed is closed. */
    public PermissionRequestBuilder dialogListener(DialogInterface.OnDismissListener listener) {
        this.dialogListener = listener;
        return this;
    }

    public PermissionRequestBuilder showRationale(boolean show) {
        this.showRationale = show;
        return this;
    }

    /** Asks at once, with no explanation first. */
    public PermissionRequestBuilder direct() {
        this.direct = true;
        return this;
    }

    public PermissionRequestBuilder requestMode(int mode) {
        this.requestMode = mode;
        return this;
    }

    public void request() {
        PermissionManager.request(this);
    }
}
