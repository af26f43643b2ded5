package filter;

import android.text.TextUtils;

import com.netease.cbg.tracker.filter.ActionFilter;

import app.event.BaseLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trace uploader's filter from the global config's log filter text: a json object from a log
 * name to "abandon" (not reported) or "send_immediately" (uploaded at once); other logs pass as
 * usual. Text that is not json leaves the previous config in place.
 */
public class LogFilter implements ActionFilter {
    private volatile JSONObject config = new JSONObject();

    public void updateConfig(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            config = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Type classify(BaseLogEvent event) {
        String log = event.getParam("log");
        String rule = log == null ? null : config.optString(log, null);
        if ("abandon".equals(rule)) {
            return Type.ABANDON;
        }
        if ("send_immediately".equals(rule)) {
            return Type.SEND_IMMEDIATELY;
        }
        return Type.NONE;
    }
}
