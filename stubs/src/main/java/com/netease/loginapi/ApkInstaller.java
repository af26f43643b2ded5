package com.netease.loginapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Stands in for the SDK's package installer (loginapi.ApkInstaller): hands a downloaded package to the system installer. */
public class ApkInstaller {
    private final Context context;

    public ApkInstaller(Context context) {
        this.context = context;
    }

    public void install(File apk) {
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
