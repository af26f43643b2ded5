package com.netease.ccdsroomsdk.activity.chat.fragment;

import com.netease.cc.imageloader.listener.DownloadCallback;

/** The picture page's image-load listener; nothing in the page starts the load, so it is never called. */
class ImageZoomDownloadCallback implements DownloadCallback {

    ImageZoomDownloadCallback(ImageZoomDialogFragment fragment) {
    }
}
