package app.token;

import app.upload.UploadInfo;

import com.netease.glfacedetect.http.result.GLResult;

/**
 * Told the result of a token request: a GLResult holding the NosToken on success.
 */
public interface GetSecurityNosTokenCallback {
    void onResult(UploadInfo uploadInfo, GLResult result);
}
