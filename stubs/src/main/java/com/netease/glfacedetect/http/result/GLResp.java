// Stand-in for the face-detect SDK's raw response (com.netease.glfacedetect SDK side): a body, or a transport error.
package com.netease.glfacedetect.http.result;

public class GLResp {
    private final String proto;
    private final GLCommError commError;

    public GLResp(String proto) {
        this.proto = proto;
        this.commError = null;
    }

    public GLResp(GLCommError commError) {
        this.proto = null;
        this.commError = commError;
    }

    public String getProto() {
        return proto;
    }

    public GLCommError getCommError() {
        return commError;
    }
}
