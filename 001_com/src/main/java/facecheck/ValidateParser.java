/*
 * Parses a face-validate response body into a ValidateResult. The constructor argument is unused.
 */
package facecheck;

import com.netease.glfacedetect.http.HttpUtils;

import model.ValidateResult;

class ValidateParser implements HttpUtils.Processor {
    ValidateParser(ValidateCallback validateCallback) {
    }

    @Override
    public ValidateResult handle(String s) {
        return ValidateResult.parse(s);
    }
}
