/*
 * Turns the response data string into a NosToken through NosToken.parse, for use by
 * HttpUtils.transform.
 */
package app.upload;

import app.token.NosToken;

class TokenParser implements com.netease.glfacedetect.http.HttpUtils.Processor {

    TokenParser(TokenHttpCallback httpCallback) {
    }

    @Override
    public NosToken handle(String data) {
        return NosToken.parse(data);
    }
}
