package com.netease.cc.albumsdk.albums.helper;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.library.albums.fragment.AlbumBaseFragment;
import com.netease.cc.library.albums.fragment.AlbumPhotoBrowserFragment;

/**
 * The album's ways between its pages, as pages over the current activity: the browser opens over
 * the grid (back returns to it); done leaves the album's pages for the page that opened the picker.
 */
public class AlbumNavigator {
    public static void startBrowser(Activity activity, Bundle args) {
        AlbumPhotoBrowserFragment browser = new AlbumPhotoBrowserFragment();
        browser.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, browser, "album_browser").addToBackStack("album_browser").commitAllowingStateLoss();
    }

    public static void backFromAlbum(Activity activity, int flags) {
        closeAlbumPages(activity);
    }

    public static void backFromAllPhotos(Activity activity, int flags) {
        closeAlbumPages(activity);
    }

    private static void closeAlbumPages(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        fm.popBackStack("album_browser", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        androidx.fragment.app.FragmentTransaction close = fm.beginTransaction();
        for (Fragment page : fm.getFragments()) {
            if (page instanceof AlbumBaseFragment) {
                close.remove(page);
            }
        }
        close.commitAllowingStateLoss();
    }
}
