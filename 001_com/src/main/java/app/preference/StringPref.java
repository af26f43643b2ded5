package app.preference;

import android.text.TextUtils;

import com.netease.cbgbase.sp.PrefsWrapper;

/**
 * Stores a string under a key; isEmpty and isUnset treat null and "" alike.
 */
public class StringPref extends Preference<String> {
    public StringPref(String key, PrefsWrapper storage) {
        super(key, storage);
    }

    /**
     * No boxing happens here, so whatever storage returns, including null, reaches the caller.
     */
    public String read() {
        if (this.defaultValue == null) {
            return this.storage.getString(this.key);
        }
        return this.storage.getString(this.key, (String) this.defaultValue);
    }

    public StringPref(String key, PrefsWrapper storage, String defaultValue) {
        super(key, storage, defaultValue);
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(read());
    }

    public boolean isUnset() {
        return isEmpty();
    }

    public String getString() {
        return read();
    }

    @Override
    public void write(String value) {
        this.storage.putString(this.key, value);
    }
}
