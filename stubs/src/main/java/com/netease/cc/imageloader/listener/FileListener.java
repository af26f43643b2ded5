package com.netease.cc.imageloader.listener;

import java.io.File;

/** Stand-in (live-room SDK image loader): told which local file an image was read from. */
public interface FileListener {
    void onFile(String url, File file);
}
