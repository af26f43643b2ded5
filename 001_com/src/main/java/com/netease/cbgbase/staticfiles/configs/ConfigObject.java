package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

import org.json.JSONObject;

public class ConfigObject extends Config<JSONObject> {
    public ConfigObject(String key, JsonConfig config) {
        super(key, config);
    }

    public ConfigObject(String key, JsonConfig config, JSONObject value) {
        super(key, config, value);
    }

    /**
     * The default value (null if none) when there is no data or the key holds no JSON object.
     */
    @Override
    public JSONObject value() {
        if (mConfig.getData()==null){
            return mDefault;
        }
        JSONObject object = mConfig.getData().optJSONObject(mKey);
        return object != null ? object : mDefault;
    }
}
