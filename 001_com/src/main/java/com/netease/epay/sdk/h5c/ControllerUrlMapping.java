package com.netease.epay.sdk.h5c;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a business goes to the H5 cashier instead of its native pages: it does when its data
 * carries the cashier page address ("h5cUrl"), under the scene it names ("h5cScene").
 */
public class ControllerUrlMapping {
    private final String controllerKey;
    private String mappingKey;
    private Context context;

    ControllerUrlMapping(String controllerKey) {
        this.controllerKey = controllerKey;
        this.mappingKey = controllerKey;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public String getH5cUrl(JSONObject data) {
        String scene = data.optString("h5cScene", "");
        if (!scene.isEmpty()) {
            mappingKey = scene;
        }
        return data.optString("h5cUrl", "");
    }

    public String getUrlMappingKey() {
        return mappingKey;
    }

    /** The data the H5 cashier controller runs on: a copy of the business's, with its key. */
    public JSONObject convert(JSONObject data) throws JSONException {
        JSONObject out = new JSONObject(data.toString());
        out.put("originController", controllerKey);
        out.put("h5cScene", mappingKey);
        return out;
    }
}
