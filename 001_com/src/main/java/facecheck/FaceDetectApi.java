/*
 * Posts the real-name query and the procedure check over HTTPS. Each gets a callback that parses
 * the reply and reports a GLResult to the listener given.
 */
package facecheck;

import android.os.Build;

import com.netease.cc.common.log.Logger;
import com.netease.glfacedetect.http.HttpConstant;
import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.utils.GLFaceDetectProfile;

import app.face.SystemVersion;

import java.util.HashMap;
import java.util.Map;

import callback.ResultListener;

public class FaceDetectApi {
    public void queryRealName(final ResultListener listener) {
        // A raw-typed map that describes the client: its type, SDK version, OS release version and
        // Build.MODEL.
        Map params = new HashMap<>();
        params.put("clientType", GLFaceDetectProfile.getClientType());
        params.put("sdkVersion", GLFaceDetectProfile.getSDKVersion());
        params.put("osVersion", SystemVersion.getReleaseVersion());
        params.put("machine", Build.MODEL);
        Logger.info("FaceDetectLog", "SDKEntryActivity queryRealName");
        HttpUtils.postHttps(HttpConstant.getUrlRealName(), params, new RealNameCallback(this, listener));
    }

    public void checkProcedure(ResultListener procedureResultListener) {
        Map<String, String> params = new HashMap<>();
        // An empty map is posted, so this request carries no parameters.
        HttpUtils.postHttps(HttpConstant.getUrlProcedureCheck(), params, new ProcedureCallback(this, procedureResultListener));
    }
}
