package com.netease.epay.sdk.base0;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String LIBRARY_PACKAGE_NAME = "com.netease.epay.sdk.base0";
    public static final String BUILD_TYPE = "release";
    public static final String GIT_COMMIT = "77991a84ced693042bad3e3386bf5ad26325b02f";
    public static final String CI_BUILD_NUMBER = "1907";
    public static final String EX_HOST_URL = "api-test.example";
    public static final String HOST_URL = "api.example";
    public static final String urlPrefix = "https://" + HOST_URL + "/sdk_api/v1/";
    public static final boolean MOCK_DEBUG = Boolean.parseBoolean("false");
    public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
    public static final String ARTIFACT_VERSION = "7.13.4.2";
    public static final String VERSION_NAME = "android7.13.4";
    public static final int VERSION_CODE = 12562;
}
