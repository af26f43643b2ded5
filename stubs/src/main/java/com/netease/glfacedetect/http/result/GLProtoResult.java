// Stand-in for the face-detect SDK's protocol result (com.netease.glfacedetect SDK side): the envelope's
// "code" and "msg"; code 200 is success.
package com.netease.glfacedetect.http.result;

import org.json.JSONObject;

public class GLProtoResult {
    public static final GLProtoResult UNKNOWN = new GLProtoResult(-100, "unknown");
    private final int code;
    private final String message;

    GLProtoResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public GLProtoResult(JSONObject json) {
        this(json == null ? UNKNOWN.code : json.optInt("code", UNKNOWN.code),
                json == null ? UNKNOWN.message : json.optString("msg", ""));
    }

    public GLProtoResult(GLCommError error) {
        this(error == null ? UNKNOWN.code : error.code, error == null ? UNKNOWN.message : error.message);
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
