/*
 * Enum of two deployment targets, each holding an API base, a config base and a log upload URL.
 * isDev treats every constant other than RELEASE as a development target. isLogUrl recognises
 * requests aimed at either log endpoint.
 */
package com.netease.cbg.ocr.base;

import androidx.annotation.NonNull;

public enum CbgOCREnvironment {
    /**
     * 测试环境
     */
    TEST("https://api-dev.example",
            "https://config-test.example/",
            "https://log-test.example/1.gif?"),

    /**
     * 线上环境
     */
    RELEASE("https://api.example",
            "https://config.example",
            "https://log.example/1.gif");

    private final String httpBase;

    private final String configHttpBase;

    private final String logUploadUrl;

    public static boolean isLogUrl(String url) {
        // Substring match, so a URL carrying extra query text after a log endpoint still counts,
        // and null returns false; the TEST entry ends with "?", so only URLs containing that
        // character match it.
        return url != null && (url.contains(TEST.logUploadUrl) || url.contains(RELEASE.logUploadUrl));
    }

    CbgOCREnvironment(String httpBase,
                      String configHttpBase, String logUploadUrl) {
        this.httpBase = httpBase;
        this.configHttpBase = configHttpBase;
        this.logUploadUrl = logUploadUrl;
    }

    public String getConfigHttpBase() {
        return configHttpBase;
    }

    public String getHttpBase() {
        return httpBase;
    }

    @NonNull
    public String getLogUploadUrl() {
        return logUploadUrl;
    }

    public boolean isDev() {
        return this != RELEASE;
    }
}
