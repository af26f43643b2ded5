package app.token;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The upload token of one file: where it goes (bucket, object), its content type and the token
 * that allows the upload.
 */
public class NosToken {

    private final String bucket;
    private final String object;
    private final String token;
    private final String contentType;

    public NosToken(String bucket, String object, String token, String contentType) {
        this.bucket = bucket;
        this.object = object;
        this.token = token;
        this.contentType = contentType;
    }

    /**
     * Reads a token reply: one token object, or the first of its "tokenResponseList" (the answer
     * to a "tokenRequestList"). Null when the data holds no token.
     */
    public static NosToken parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray list = json.optJSONArray("tokenResponseList");
            if (list != null) {
                json = list.optJSONObject(0);
            }
            if (json == null || json.optString("token").isEmpty()) {
                return null;
            }
            return new NosToken(json.optString("bucket"), json.optString("object"),
                    json.optString("token"), json.optString("contentType"));
        } catch (Exception e) {
            return null;
        }
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public String getToken() {
        return token;
    }

    public String getContentType() {
        return contentType;
    }
}
