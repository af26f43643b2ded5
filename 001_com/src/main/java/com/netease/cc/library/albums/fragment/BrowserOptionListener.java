package com.netease.cc.library.albums.fragment;

import com.netease.cc.sdkwrapper.R;

/** Option 0 of a photo's options deletes it from the picked ones, as the delete button does. */
class BrowserOptionListener implements AlbumPhotoOptionDialogFragment.OnOptionSelectedListener {
    private final AlbumPhotoBrowserFragment fragment;

    BrowserOptionListener(AlbumPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int option) {
        if (option == 0 && fragment.getView() != null) {
            fragment.onClick(fragment.getView().findViewById(R.id.btn_del));
        }
    }
}
