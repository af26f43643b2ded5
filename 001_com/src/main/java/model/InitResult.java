/*
 * Parses the init response text: anything that is not a JSON object gives null. Missing fields
 * fall back to a null token, enabled false, a null config and an empty items list.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The init response of the face-detect service: token, settings and the colour steps. */
public class InitResult {
    public String token;
    public boolean enabled;
    public FaceConfig config;
    public List items;

    public static InitResult parse(String s) {
        JSONObject json;
        try {
            json = new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
        InitResult result = new InitResult();
        result.token = json.optString("token", null);
        result.enabled = json.optBoolean("enabled");
        result.config = FaceConfig.parse(json.optJSONObject("config"));
        result.items = new ArrayList();
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            // An entry that is not an object becomes a null element, as ImageInfo.parse returns
            // null for it.
            result.items.add(ImageInfo.parse(items.optJSONObject(i)));
        }
        return result;
    }
}
