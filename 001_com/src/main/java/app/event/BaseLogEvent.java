/*
 * Holds one analytics log event as a mutable map of named parameters that can be cloned, queried
 * and turned into a JSONObject. The valid flag decides whether the asserting mutators may run: the
 * no-argument constructor sets it true, and the three-argument constructor takes it from the
 * caller. setLog and the three-argument constructor keep the log name in both the log field and
 * the "log" parameter, so the two stay in step. Subclasses fill the map in their constructors
 * through these mutators.
 */
package app.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLogEvent implements Cloneable {

    /**
     * Live parameter map shared by every mutator, query and toJson; getParams hands out this same
     * instance, not a copy.
     */
    public HashMap<String, Object> params = new HashMap<>();

    /**
     * When false, any mutator that asserts it throws AssertionError; setLog is the only parameter
     * writer that skips the check.
     */
    protected boolean valid;
    public String log;
    public String name;
    public String text;

    public BaseLogEvent addStringParams(Map<String, String> linkParam) {
        // Every mutator passes valid to Assert.assertTrue before touching params.
        org.junit.Assert.assertTrue(valid);
        params.putAll(linkParam);
        return this;
    }

    public BaseLogEvent addObjectParams(Map<String, Object> linkParam) {
        org.junit.Assert.assertTrue(valid);
        params.putAll(linkParam);
        return this;
    }

    /**
     * Used by subclasses such as AppErrorEvent through implicit or explicit super(), so their
     * events start out mutable.
     */
    protected BaseLogEvent() {
        valid = true;
    }

    /** Called once the request has filled the event, before it is sent; subclasses may tidy their params. */
    public void onClear() {
    }

    /**
     * Ensures exactly one "dev_" prefix: "page" is stored as "dev_page" and "dev_page" stays as
     * given; a null name throws NullPointerException.
     */
    public BaseLogEvent addDevParam(String paramName, Object paramValue) {
        if (paramName.startsWith("dev_")) {
            putParam(paramName, paramValue);
        } else {
            putParam("dev_" + paramName, paramValue);
        }
        return this;
    }

    public BaseLogEvent putString(String paramName, String paramValue) {
        org.junit.Assert.assertTrue(valid);
        params.put(paramName, paramValue);
        return this;
    }

    public BaseLogEvent putParam(String paramName, Object paramValue) {
        org.junit.Assert.assertTrue(valid);
        params.put(paramName, paramValue);
        return this;
    }

    /**
     * Copies each entry into a new JSONObject; an entry that JSONObject.put rejects with
     * JSONException is dropped rather than failing the whole conversion.
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            try {
                data.put(key, params.get(key));
            } catch (JSONException e) {
                // ignore
            }
        }
        return data;
    }

    /**
     * True only for a String value equal to value; an absent key or a non-String value such as an
     * Integer gives false.
     */
    public boolean isParamEqual(String key, String value) {
        Object obj = getParams().get(key);
        return obj instanceof String && TextUtils.equals(value, (String) obj);
    }

    /**
     * A null list, an absent key or a non-String value all give false.
     */
    public boolean isParamIn(String key, List<String> values) {
        Object obj = getParams().get(key);
        return obj instanceof String && values != null && values.contains(obj);
    }

    @Override
    public BaseLogEvent clone() {
        BaseLogEvent logEvent;
        try {
            logEvent = (BaseLogEvent) super.clone();
            // HashMap.clone is shallow, so the clone gets its own map while both events share the
            // value objects.
            logEvent.params = (HashMap<String, Object>) this.params.clone();
            // The clone is always mutable, even when the source event was built with valid set to
            // false.
            logEvent.valid = true;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            logEvent = null;
        }
        return logEvent;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Returns null only for an absent key; a key mapped to null yields the string "null", and a
     * non-String value yields its String.valueOf text.
     */
    public String getParam(String paramName) {
        if (!params.containsKey(paramName)) {
            return null;
        }
        return String.valueOf(params.get(paramName));
    }

    public BaseLogEvent removeParam(String paramName) {
        org.junit.Assert.assertTrue(valid);
        params.remove(paramName);
        return this;
    }

    /**
     * Writes the parameter without asserting valid, which lets the three-argument constructor call
     * it before valid is assigned.
     */
    public BaseLogEvent setLog(String log) {
        this.log = log;
        params.put("log", log);
        return this;
    }

    public BaseLogEvent setText(String text) {
        org.junit.Assert.assertTrue(valid);
        this.text = text;
        params.put("text", text);
        return this;
    }

    /**
     * An empty or null log leaves the "log" parameter unset, although the log field still keeps
     * the given value.
     */
    public BaseLogEvent(String log, String name, boolean valid) {
        this.log = log;
        this.name = name;
        if (!TextUtils.isEmpty(log)) {
            setLog(this.log);
        }
        this.valid = valid;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }
}
