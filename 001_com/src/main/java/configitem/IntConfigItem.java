package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/** A number; a numeric string is read too. */
public class IntConfigItem extends ConfigItem<Integer> {
    public IntConfigItem(String key, JsonWrapper config) {
        this(key, config, 0);
    }

    public IntConfigItem(String key, JsonWrapper config, int defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    protected Integer read(JSONObject json, String key) throws JSONException {
        return json.getInt(key);
    }

    public int numberValue() {
        return value();
    }
}
