package com.netease.cc.navigation.album;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.netease.cc.library.albums.activity.AlbumOptions;

/**
 * Stand-in (live-room SDK navigation): the SDK's album is not rebuilt; the system picture picker
 * is opened instead. The picked picture comes back as the result's data uri.
 */
public class ActivityLauncher {
    public static void openAlbum(Fragment fragment, AlbumOptions options, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }
}
