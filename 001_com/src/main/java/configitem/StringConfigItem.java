package configitem;

import android.text.TextUtils;

import com.netease.cbgbase.common.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class StringConfigItem extends ConfigItem<String> {
    public StringConfigItem(String key, JsonWrapper config) {
        this(key, config, null);
    }

    public StringConfigItem(String key, JsonWrapper config, String defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    protected String read(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    public String getString() {
        return value();
    }

    public String stringValue() {
        return value();
    }

    public String getStringValue() {
        return value();
    }

    /** The text to show or compare: an item the config leaves out reads as no text (callers call equals on it). */
    public String getText() {
        String v = value();
        return v == null ? "" : v;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(value());
    }
}
