package com.netease.cc.constants;

/** Stand-in (live-room SDK): where the SDK keeps its files (the temp directory: the app's cache on Android). */
public class FilePaths {
    public static final String ROOT_PATH = System.getProperty("java.io.tmpdir") + "/cc";
}
