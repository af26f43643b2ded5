// Stand-in for the face-detect SDK's HTTP callback (com.netease.glfacedetect SDK side): told the raw response.
package com.netease.glfacedetect.http.result;

public interface HttpCallback {
    void onResult(GLResp resp);
}
