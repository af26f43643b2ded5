package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value of a config json, read under its key each time it is asked for, so a config that
 * changes is seen at once. A missing, null or unreadable value gives the default.
 */
public abstract class ConfigItem<T> {
    protected String key;
    protected final JsonWrapper config;
    protected final T defaultValue;

    protected ConfigItem(String key, JsonWrapper config, T defaultValue) {
        this.key = key;
        this.config = config;
        this.defaultValue = defaultValue;
    }

    /** Reading isEnabled lets a config group pick up a changed source before the value is read. */
    protected JSONObject json() {
        config.isEnabled();
        return config.getJson();
    }

    public T value() {
        JSONObject json = json();
        if (json == null || key == null || json.isNull(key)) {
            return defaultValue;
        }
        try {
            return read(json, key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public T getValue() {
        return value();
    }

    public T get() {
        return value();
    }

    public T getData() {
        return value();
    }

    protected abstract T read(JSONObject json, String key) throws JSONException;
}
