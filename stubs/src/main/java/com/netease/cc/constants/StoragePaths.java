package com.netease.cc.constants;

/** Stand-in (live-room SDK): the folder its files go in (the same as FilePaths'). */
public class StoragePaths {
    public static final String BASE_DIR = FilePaths.ROOT_PATH;
}
