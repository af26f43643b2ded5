/*
 * Turns a provider's JSON into an attribute map and sends it as an analytics event under the event
 * name, a category and the calling page's class name. Subclasses can change the category.
 */
package com.netease.epay.sdk.biz;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.datac.DATrackUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Records an event of a business with the data its provider gives at the time (the SDK's analytics). */
public class DataCollectBiz {
    public interface DataProvider {
        JSONObject provideData();
    }

    private final String event;
    private final DataProvider provider;

    public DataCollectBiz(String event, DataProvider provider) {
        this.event = event;
        this.provider = provider;
    }

    /**
     * Override this to file events under another category.
     */
    protected String getCategory() {
        return "dataCollect";
    }

    public void execute(FragmentActivity activity) {
        // The provider is called at execute time, so the data reflects the current state. It must
        // return a non-null object.
        JSONObject data = provider.provideData();
        Map<String, Object> attributes = new HashMap<>();
        // Copies only top-level keys; nested objects and arrays go in as JSON values.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            attributes.put(key, data.opt(key));
        }
        // A null activity sends a null page name instead of failing.
        DATrackUtil.trackEvent(event, getCategory(), activity == null ? null : activity.getClass().getSimpleName(), attributes);
    }
}
