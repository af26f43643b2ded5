/*
 * Holds the names the sharers build on: the package name, the image cache subdirectory, the file
 * provider authority and the two cached JPEG file names.
 */
package com.netease.ps.unisharer;

public class Consts {

    public static final String PACKAGE_NAME = "com.netease.ps.unisharer";

    public static final String IMAGE_CACHE_DIR = Consts.PACKAGE_NAME + "/images";

    public static final String FILE_PROVIDER_AUTHORITY = PACKAGE_NAME + ".fileprovidercompat";
    public static final String FILE_PROVIDER_MAIN_IMAGE_FILE_NAME = "image.jpg";
    public static final String FILE_PROVIDER_THUMB_FILE_NAME = "thumb.jpg";
}
