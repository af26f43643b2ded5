package com.netease.cc.library.albums.fragment;

import android.view.View;

import com.netease.cc.albumsdk.albums.adapter.PhotoBrowserPagerAdapter;

/** A long press would offer the photo's options; their dialog is in no file, so it takes none. */
class BrowserItemLongClickListener implements PhotoBrowserPagerAdapter.OnItemLongClickListener {
    BrowserItemLongClickListener(AlbumPhotoBrowserFragment fragment, View root) {
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
