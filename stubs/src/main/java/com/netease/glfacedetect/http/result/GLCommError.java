// Stand-in for the face-detect SDK's transport error (com.netease.glfacedetect SDK side): a code and a message.
package com.netease.glfacedetect.http.result;

public class GLCommError {
    public final int code;
    public final String message;

    GLCommError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static GLCommError url_malformed(Throwable cause) {
        return new GLCommError(-1, "url malformed: " + cause);
    }

    public static GLCommError network(Throwable cause) {
        return new GLCommError(-2, "network: " + cause);
    }

    public static GLCommError timeout(Throwable cause) {
        return new GLCommError(-3, "timeout: " + cause);
    }

    public static GLCommError http_not_ok(int status) {
        return new GLCommError(status, "http status " + status);
    }
}
