package com.netease.cc.library.albums.fragment;

import androidx.viewpager.widget.ViewPager;

/** The browser turned to another photo: its check, its index and the next page of photos. */
class BrowserPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AlbumPhotoBrowserFragment fragment;

    BrowserPageChangeListener(AlbumPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.position = position;
        fragment.updateCheckState();
        fragment.updateIndexText();
        fragment.loadMore();
    }
}
