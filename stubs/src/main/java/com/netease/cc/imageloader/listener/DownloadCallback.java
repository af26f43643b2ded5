package com.netease.cc.imageloader.listener;

/** Stand-in for the live-room SDK image loader's download listener (in no file): nothing here loads through it. */
public interface DownloadCallback {
}
