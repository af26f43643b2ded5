package facecheck;

import com.netease.glfacedetect.http.HttpUtils;

import model.RealNameInfo;

/**
 * Turns a real-name response body into a RealNameInfo.
 */
class RealNameParser implements HttpUtils.Processor {
    RealNameParser(RealNameCallback realNameCallback) {
    }

    @Override
    public RealNameInfo handle(String s) {
        return RealNameInfo.parse(s);
    }
}
