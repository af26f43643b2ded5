/*
 * Links the HTTP reply to the token callback. The response is transformed with TokenParser into a
 * result carrying a NosToken, and that result goes to the callback together with the UploadInfo it
 * was requested for.
 */
package app.upload;

import app.token.GetSecurityNosTokenCallback;

import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.http.result.GLResp;
import com.netease.glfacedetect.http.result.GLResult;
import com.netease.glfacedetect.http.result.HttpCallback;

class TokenHttpCallback implements HttpCallback {
    final GetSecurityNosTokenCallback tokenCallback;
    final UploadInfo uploadInfo;

    TokenHttpCallback(NosUploadTokenProvider securityNosTokenProvider,
                      GetSecurityNosTokenCallback getSecurityNosTokenCallback, UploadInfo uploadInfo) {
        this.tokenCallback = getSecurityNosTokenCallback;
        this.uploadInfo = uploadInfo;
    }

    @Override
    public void onResult(GLResp resp) {
        GLResult protoResult = HttpUtils.transform(resp, new TokenParser(this));
        if (tokenCallback != null) {
            // The UploadInfo is passed back so the receiver knows which file the token belongs to.
            tokenCallback.onResult(uploadInfo, protoResult);
        }
    }
}
