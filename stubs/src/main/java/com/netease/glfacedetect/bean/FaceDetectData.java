// Stand-in for the face-detect SDK's request data (com.netease.glfacedetect SDK side): the session
// token the caller got from its server, and the SDK's debug switch.
package com.netease.glfacedetect.bean;

public class FaceDetectData {
    public String token;
    public boolean debug;
    public String businessDomain;

    public FaceDetectData setToken(String token) {
        this.token = token;
        return this;
    }

    public FaceDetectData setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
