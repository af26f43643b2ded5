/*
 * Requests upload tokens over HTTPS. getToken posts a JSON body with the file size, content type
 * and derived suffix, and TokenHttpCallback parses the reply and passes the result to the caller's
 * callback. getUrl builds the upload address from the token's bucket and object.
 */
package app.upload;

import android.text.TextUtils;

import app.face.FileUtil;
import app.token.GetSecurityNosTokenCallback;
import app.token.NosToken;
import app.token.SecurityNosTokenProvider;

import com.netease.glfacedetect.http.HttpConstant;
import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.http.result.GLProtoResult;
import com.netease.glfacedetect.http.result.GLResult;
import com.netease.glfacedetect.http.result.JsonOrgUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NosUploadTokenProvider extends SecurityNosTokenProvider {

    private static Map MIME_SUFFIXES = new MimeSuffixMap();

    /**
     * Picks the file suffix for a MIME type: empty for an empty type, the MIME_SUFFIXES entry when
     * one exists, otherwise the part after the slash when there is exactly one slash. For example
     * image/png gives png, audio/mpeg gives mp3, and a/b/c splits into three parts and gives "".
     */
    private String suffixOf(String mimeType) {
        String suffixes = "";
        try {
            if (TextUtils.isEmpty(mimeType)) {
                return "";
            }
            if (MIME_SUFFIXES.containsKey(mimeType)) {
                return (String) MIME_SUFFIXES.get(mimeType);
            }

            String[] mimeStrs = mimeType.split("/");
            if (mimeStrs != null && mimeStrs.length == 2) {
                return mimeStrs[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return suffixes;

    }

    @Override
    public String getUrl(NosToken token) {
        // Joins bucket and object with slashes under a fixed host.
        return String.format("https://cdn.upload.example/%s/%s", token.getBucket(), token.getObject());
    }

    @Override
    public void getToken(UploadInfo uploadInfo, GetSecurityNosTokenCallback callback) {
        // Without a callback the request is skipped entirely; a null info is answered with an
        // UNKNOWN result and a null UploadInfo.
        if (callback == null) {
            return;
        }
        if (uploadInfo == null) {
            callback.onResult(null, new GLResult(GLProtoResult.UNKNOWN));
            return;
        }

        JSONObject request = new JSONObject();
        JsonOrgUtils.putString(request, "fileSize",
                "" + FileUtil.getFileLength(uploadInfo.getFilePath()));
        JsonOrgUtils.putString(request, "contentType", uploadInfo.getContentType());
        String suffix = suffixOf(uploadInfo.getContentType());
        if (!TextUtils.isEmpty(suffix)) {
            JsonOrgUtils.putString(request, "suffix", suffix);
        }

        JSONArray tokenRequestList = new JSONArray();
        tokenRequestList.put(request);

        // The body wraps the single request in tokenRequestList and adds a fixed usageType.
        JSONObject params = new JSONObject();
        JsonOrgUtils.putObject(params, "tokenRequestList", tokenRequestList);
        JsonOrgUtils.putString(params, "usageType", "FACE_VIDEO_UPLOAD");

        TokenHttpCallback callback1 = new TokenHttpCallback(this, callback, uploadInfo);
        HttpUtils.postHttps(HttpConstant.getUrlNosToken(),
                params.toString(), callback1);
    }
}
