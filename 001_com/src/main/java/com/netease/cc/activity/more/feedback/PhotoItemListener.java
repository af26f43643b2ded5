/*
 * Handles taps on the photo slots. Adding stores the slot position on the fragment and launches a
 * permission request keyed by the fragment's hashCode. Deleting puts an empty FeedBackPhoto in the
 * slot and rebinds the adapter.
 */
package com.netease.cc.activity.more.feedback;

import android.Manifest;

import com.netease.cc.activity.more.feedback.adapter.FeedBackPhotoAdapter;
import com.netease.cc.activity.more.feedback.model.FeedBackPhoto;
import com.netease.cc.permission.PermissionActivity;

/** An empty slot asks for the storage permission (the album follows on its grant); a filled one is cleared. */
class PhotoItemListener implements FeedBackPhotoAdapter.OnItemListener {
    private final FeedBackUploadFragment fragment;

    PhotoItemListener(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddPhoto(int position) {
        fragment.photoIndex = position;
        PermissionActivity.launchRequest(fragment.requireContext(), fragment.hashCode(), false,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
    }

    @Override
    public void onDeletePhoto(int position) {
        // The slot stays in the list with an empty model, so the other slots keep their positions.
        fragment.photos.set(position, new FeedBackPhoto());
        fragment.photoAdapter.setData(fragment.photos);
    }
}
