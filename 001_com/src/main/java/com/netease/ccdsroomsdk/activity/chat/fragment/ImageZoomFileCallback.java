package com.netease.ccdsroomsdk.activity.chat.fragment;

import com.netease.cc.imageloader.listener.FileCallback;

/** The picture page's image-load listener; nothing in the page starts the load, so it is never called. */
class ImageZoomFileCallback implements FileCallback {

    ImageZoomFileCallback(ImageZoomDialogFragment fragment) {
    }
}
