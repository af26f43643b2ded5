/*
 * Reads a config flag under its key on each call, with false as the default unless one is passed.
 * Every accessor but isFalse returns isTrue.
 */
package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/** A flag: true, "true" or a number other than 0 turn it on. */
public class BooleanConfigItem extends ConfigItem<Boolean> {
    public BooleanConfigItem(String key, JsonWrapper config) {
        this(key, config, false);
    }

    public BooleanConfigItem(String key, JsonWrapper config, boolean defaultValue) {
        super(key, config, defaultValue);
    }

    @Override
    protected Boolean read(JSONObject json, String key) throws JSONException {
        Object v = json.get(key);
        // Numbers are checked first, so 0.5 reads as on and 0.0 as off. Anything else goes to
        // getBoolean, and the JSONException it throws for other strings makes value() return the
        // default.
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        return json.getBoolean(key);
    }

    public boolean isTrue() {
        return Boolean.TRUE.equals(value());
    }

    public boolean isOn() {
        return isTrue();
    }

    public boolean isEnabled() {
        return isTrue();
    }

    public boolean isOpen() {
        return isTrue();
    }

    public boolean booleanValue() {
        return isTrue();
    }

    /**
     * This is also true for a missing key when the default is false.
     */
    public boolean isFalse() {
        return !isTrue();
    }
}
