package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/** An object, given as json or as a string that holds json; null when absent. */
public class JsonConfigItem extends ConfigItem<JSONObject> {
    public JsonConfigItem(String key, JsonWrapper config) {
        super(key, config, null);
    }

    @Override
    protected JSONObject read(JSONObject json, String key) throws JSONException {
        Object v = json.get(key);
        return v instanceof String ? new JSONObject((String) v) : json.getJSONObject(key);
    }

    public JSONObject getJsonObject() {
        return value();
    }

    public JSONObject getData() {
        return value();
    }

    public JSONObject jsonValue() {
        return value();
    }
}
