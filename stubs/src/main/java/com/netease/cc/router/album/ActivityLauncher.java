package com.netease.cc.router.album;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.netease.cc.library.albums.activity.PhotoPickOptions;

/**
 * Stand-in (live-room SDK navigation): the SDK's photo picker is not rebuilt; the system picture
 * picker is opened instead (it answers with a data uri, not the SDK's "selected_photo").
 */
public class ActivityLauncher {
    public static void launchPhotoPicker(Activity activity, PhotoPickOptions options, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public static void launchPhotoPicker(Fragment fragment, PhotoPickOptions options, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }
}
