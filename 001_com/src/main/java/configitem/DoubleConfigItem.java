/*
 * Reads a decimal config value under its key, with 0 as the default. read uses getDouble, so a
 * numeric string such as "1.5" also counts, and any other value makes value() return the default.
 */
package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/** A number; a numeric string is read too. */
public class DoubleConfigItem extends ConfigItem<Double> {
    public DoubleConfigItem(String key, JsonWrapper config) {
        this(key, config, 0);
    }

    public DoubleConfigItem(String key, JsonWrapper config, double defaultValue) {
        super(key, config, defaultValue);
    }

    public double doubleValue() {
        return value();
    }

    @Override
    protected Double read(JSONObject json, String key) throws JSONException {
        return json.getDouble(key);
    }
}
