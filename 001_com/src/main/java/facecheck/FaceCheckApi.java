/*
 * Sends face-check and face-validate requests as HTTPS POSTs of string parameter maps. Each
 * request gets its own callback, which parses the reply and reports a GLResult to the listener
 * given.
 */
package facecheck;

import com.netease.glfacedetect.http.HttpConstant;
import com.netease.glfacedetect.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import callback.ResultListener;

public class FaceCheckApi {
    public void checkFace(String nosBucket, String videoNosKey, String imageNosKey, ResultListener checkResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("nosBucket", nosBucket);
        params.put("videoNosKey", videoNosKey);
        // The image key goes out under the faceInfoKey parameter name, the same name that
        // validateFace uses.
        params.put("faceInfoKey", imageNosKey);
        HttpUtils.postHttps(HttpConstant.getUrlCheck(), params, new CheckCallback(this, checkResultListener));
    }

    public void validateFace(String faceVideoNosKey, String faceInfoKey, ResultListener validateListener) {
        Map<String, String> params = new HashMap<>();
        params.put("faceInfoKey", faceInfoKey);
        params.put("faceVideoNosKey", faceVideoNosKey);
        HttpUtils.postHttps(HttpConstant.getUrlValidate(), params, new ValidateCallback(this, validateListener));
    }
}
