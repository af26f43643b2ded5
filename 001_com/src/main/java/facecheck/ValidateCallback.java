/*
 * Turns a face-validate response into a GLResult using a ValidateParser and forwards it to the
 * listener if one was supplied. The FaceCheckApi argument is not stored.
 */
package facecheck;

import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.http.result.GLResp;
import com.netease.glfacedetect.http.result.GLResult;
import com.netease.glfacedetect.http.result.HttpCallback;

import callback.ResultListener;

class ValidateCallback implements HttpCallback {
    final ResultListener listener;

    ValidateCallback(FaceCheckApi api, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(GLResp resp) {
        GLResult result = HttpUtils.transform(resp, new ValidateParser(this));
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }
}
