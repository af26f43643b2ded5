/*
 * Parses an init response body into an InitResult. The constructor argument is unused.
 */
package facecheck;

import com.netease.glfacedetect.http.HttpUtils;

import model.InitResult;

class InitParser implements HttpUtils.Processor {
    InitParser(InitCallback initCallback) {
    }

    @Override
    public InitResult handle(String s) {
        return InitResult.parse(s);
    }
}
