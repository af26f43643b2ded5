package com.netease.cbg.condition;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.Map;

/**
 * Small helpers of the condition views.
 */
public class Utils {

    /**
     * Takes the view out of its parent, if it has one, so that it can be added elsewhere.
     */
    public static View removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public static JSONObject mapToJson(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
