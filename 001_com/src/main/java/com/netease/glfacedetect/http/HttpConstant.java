/*
 * Builds the face-detect service's endpoint addresses from one base, so changing HOST moves all
 * six together.
 */
package com.netease.glfacedetect.http;

/** The face-detect service's endpoints. */
public class HttpConstant {
    /**
     * The base ends in a slash, so each path below is appended without one.
     */
    private static final String HOST = "https://facedetect.example/api/";

    public static String getUrlInit() {
        return HOST + "init";
    }

    public static String getUrlRealName() {
        return HOST + "realname/query";
    }

    public static String getUrlProcedureCheck() {
        return HOST + "procedure/check";
    }

    public static String getUrlCheck() {
        return HOST + "face/check";
    }

    public static String getUrlValidate() {
        return HOST + "face/validate";
    }

    public static String getUrlNosToken() {
        return HOST + "nos/token";
    }
}
