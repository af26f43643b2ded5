package com.netease.cc.bitmap;

import androidx.core.util.Pair;

import com.netease.loginapi.RxTask;

import java.io.File;

/** Shows the image once the downloader has its local file. */
class UrlResultConsumer implements RxTask.Consumer<Pair<String, File>> {
    private final ImageZoomActivity activity;

    UrlResultConsumer(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Pair<String, File> result) {
        activity.displayImage(result.first, result.second);
    }
}
