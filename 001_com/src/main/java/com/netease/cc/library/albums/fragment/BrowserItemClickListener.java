package com.netease.cc.library.albums.fragment;

import android.view.View;

import com.netease.cc.albumsdk.albums.adapter.PhotoBrowserPagerAdapter;

/** A tap on the picture of a viewer (modes 1 and 2, no picking) closes it. */
class BrowserItemClickListener implements PhotoBrowserPagerAdapter.OnItemClickListener {
    private final AlbumPhotoBrowserFragment fragment;

    BrowserItemClickListener(AlbumPhotoBrowserFragment fragment, View root) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if ((fragment.mode == 1 || fragment.mode == 2) && fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
