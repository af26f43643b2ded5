/*
 * Holds the state returned by the init request. requestInit posts an empty body, and InitCallback
 * fills the fields on success, so until then the getters return null and enabled stays false.
 * isReady returns true whatever that state is.
 */
package facecheck;

import com.netease.glfacedetect.http.HttpConstant;
import com.netease.glfacedetect.http.HttpUtils;

import java.util.List;

import callback.ResultListener;

import model.FaceConfig;

public class InitInfo {
    FaceConfig config;
    boolean enabled;
    List items;
    String token;

    public void requestInit(ResultListener listener) {
        HttpUtils.postHttps(HttpConstant.getUrlInit(), "", new InitCallback(this, listener));
    }

    public FaceConfig getConfig() {
        return this.config;
    }

    public boolean isReady() {
        return true;
    }

    public String getToken() {
        return this.token;
    }

    public List getItems() {
        return this.items;
    }
}
