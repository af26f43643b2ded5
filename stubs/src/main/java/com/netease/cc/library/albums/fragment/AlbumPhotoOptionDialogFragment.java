package com.netease.cc.library.albums.fragment;

/**
 * Stand-in for the live-room SDK's photo option dialog (in no file): only its listener is here
 * (option 0 deletes the photo from the picked ones); nothing shows the dialog.
 */
public class AlbumPhotoOptionDialogFragment {
    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }
}
