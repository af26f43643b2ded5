package facecheck;

import com.netease.glfacedetect.http.HttpUtils;

import model.RealNameResult;

/**
 * Turns a real-name response body into a RealNameResult.
 */
class RealNameParser implements HttpUtils.Processor {
    RealNameParser(RealNameCallback realNameCallback) {
    }

    @Override
    public RealNameResult handle(String s) {
        return RealNameResult.parse(s);
    }
}
