// Stand-in for the face-detect SDK's parsed result (com.netease.glfacedetect SDK side): the envelope and
// the object the caller's parser made of its "result".
package com.netease.glfacedetect.http.result;

public class GLResult {
    private final GLProtoResult result;
    private final Object specific;

    public GLResult(GLProtoResult result) {
        this(result, null);
    }

    public GLResult(GLProtoResult result, Object specific) {
        this.result = result;
        this.specific = specific;
    }

    public GLProtoResult getResult() {
        return result;
    }

    public boolean isSuccess() {
        return result != null && result.isSuccess();
    }

    public Object getSpecific() {
        return specific;
    }
}
