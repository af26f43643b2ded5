/*
 * Parses the init response into an InitResult. Only when the result succeeds and has a payload
 * does it copy the token, config, enabled flag and items into the shared InitInfo. The listener
 * runs after that copy, so it can read the new values. On failure the listener still gets the
 * result, and InitInfo keeps its earlier values.
 */
package facecheck;

import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.http.result.GLResp;
import com.netease.glfacedetect.http.result.GLResult;
import com.netease.glfacedetect.http.result.HttpCallback;

import callback.ResultListener;

import model.InitResult;

class InitCallback implements HttpCallback {
    final InitInfo info;
    final ResultListener listener;

    InitCallback(InitInfo info, ResultListener listener) {
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onResult(GLResp resp) {
        GLResult result = HttpUtils.transform(resp, new InitParser(this));
        if (result.isSuccess() && result.getSpecific() != null) {
            InitResult initResult = (InitResult) result.getSpecific();
            this.info.token = initResult.token;
            this.info.config = initResult.config;
            this.info.enabled = initResult.enabled;
            this.info.items = initResult.items;
        }
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }
}
