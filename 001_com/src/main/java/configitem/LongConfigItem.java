/*
 * Reads a long config value under its key, with 0 as the default. getLong also takes numeric
 * strings, and an unreadable value makes value() return the default instead.
 */
package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/** A number; a numeric string is read too. */
public class LongConfigItem extends ConfigItem<Long> {
    public LongConfigItem(String key, JsonWrapper config) {
        this(key, config, 0);
    }

    public LongConfigItem(String key, JsonWrapper config, long defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    protected Long read(JSONObject json, String key) throws JSONException {
        return json.getLong(key);
    }
}
