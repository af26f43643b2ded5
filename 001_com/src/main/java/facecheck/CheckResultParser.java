/*
 * Reads the checkResult flag from a face-check response body. An empty body, JSON that does not
 * parse, or a missing key all yield false. Otherwise the key's boolean value is returned. The
 * constructor argument is unused.
 */
package facecheck;

import android.text.TextUtils;

import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.http.result.JsonOrgUtils;

import org.json.JSONObject;

class CheckResultParser implements HttpUtils.Processor {
    CheckResultParser(CheckCallback checkCallback) {
    }

    @Override
    public Boolean handle(String s) {
        if (!TextUtils.isEmpty(s)) {
            JSONObject object = JsonOrgUtils.createJsonObject(s);
            if (object != null && object.has("checkResult")) {
                return JsonOrgUtils.getBoolean(object, "checkResult");
            }
        }
        return false;
    }
}
