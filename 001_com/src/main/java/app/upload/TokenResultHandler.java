/*
 * Receives the token result for one upload sequence and either fails the upload callback or hands
 * the token to FileUploadManager.startUpload, which starts the transfer.
 */
package app.upload;

import app.token.GetSecurityNosTokenCallback;
import app.token.NosToken;

import com.netease.glfacedetect.http.result.GLResult;

class TokenResultHandler implements GetSecurityNosTokenCallback {
    final FileUploadManager manager;
    final int sequence;
    final UploadCallback callback;

    TokenResultHandler(FileUploadManager manager, UploadCallback callback, int sequence) {
        this.manager = manager;
        this.sequence = sequence;
        this.callback = callback;
    }

    @Override
    public void onResult(final UploadInfo uploadInfo, GLResult protoResult) {
        // A null result, an unsuccessful result or a missing token all count as failure.
        if (protoResult == null || !protoResult.isSuccess() || protoResult.getSpecific() == null) {
            // The reported code is 400 unless the inner result code is 804, which is passed
            // through unchanged; any other code is reported as 400.
            int code = 400;
            if (protoResult != null && protoResult.getResult() != null &&
                protoResult.getResult().getCode() == 804) {
                code = protoResult.getResult().getCode();
            }
            if (callback != null) {
                callback.onFailure(code, "获取nos token失败");
            }
        } else {
            NosToken token = (NosToken) protoResult.getSpecific();
            manager.startUpload(sequence, uploadInfo, token, callback);
        }
    }
}
