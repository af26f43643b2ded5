package com.netease.cc.imageloader.listener;

/** Stand-in for the live-room SDK image loader's file listener (in no file): nothing here loads through it. */
public interface FileCallback {
}
