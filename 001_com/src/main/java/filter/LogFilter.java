package filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event tracker's filter config, as last handed over by the global config ("{}" until then);
 * text that is not json leaves the previous config in place.
 */
public class LogFilter {
    private JSONObject config = new JSONObject();

    public void updateConfig(String text) {
        if (text == null) {
            return;
        }
        try {
            config = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
