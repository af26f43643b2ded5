package com.netease.cc.library.albums.fragment;

import com.netease.cc.albumsdk.albums.adapter.PhotoBrowserPagerAdapter;

/** The browser's last page is built: the next page of photos loads. */
class BrowserAdapterCallback implements PhotoBrowserPagerAdapter.Callback {
    private final AlbumPhotoBrowserFragment fragment;

    BrowserAdapterCallback(AlbumPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastPage(int position) {
        fragment.loadMore();
    }
}
