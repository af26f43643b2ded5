/*
 * Stores one boolean flag under a key. The query names other than needCheck all return the value
 * read from storage; the marking names write true through enable, and setFalse writes false. They
 * differ only in the name callers use.
 */
package app.preference;

import com.netease.cbgbase.sp.PrefsWrapper;

public class BooleanPref extends Preference<Boolean> {

    public BooleanPref(String key, PrefsWrapper storage, Boolean defaultValue) {
        super(key, storage, defaultValue);
    }

    public Boolean read() {
        // Without a default the single-argument storage getter decides what the key reads as;
        // otherwise the default is passed to storage as the fallback.
        if (this.defaultValue == null) {
            return Boolean.valueOf(this.storage.getBoolean(this.key));
        }
        return Boolean.valueOf(this.storage.getBoolean(this.key, ((Boolean) this.defaultValue).booleanValue()));
    }

    public BooleanPref(String key, PrefsWrapper storage) {
        super(key, storage);
    }

    /**
     * read wraps its result with Boolean.valueOf, which never yields null, so this unboxing cannot
     * fail on null.
     */
    public boolean isEnabled() {
        return read().booleanValue();
    }

    public boolean isTrue() {
        return isEnabled();
    }

    public void disable() {
        write(Boolean.valueOf(false));
    }

    public void enable() {
        write(Boolean.valueOf(true));
    }

    // The names callers mark or read the flag by.
    public void mark() {
        enable();
    }

    public void setTrue() {
        enable();
    }

    public void markTrue() {
        enable();
    }

    public void markShown() {
        enable();
    }

    public void markChecked() {
        enable();
    }

    public void markSet() {
        enable();
    }

    public void setFalse() {
        disable();
    }

    public boolean isMarked() {
        return isEnabled();
    }

    public boolean hasShown() {
        return isEnabled();
    }

    /** True while the flag is unset: the check it records is still to be made. */
    public boolean needCheck() {
        return !isEnabled();
    }

    public boolean isShown() {
        return isEnabled();
    }

    public boolean isSet() {
        return isEnabled();
    }

    public boolean getBoolean() {
        return isEnabled();
    }

    @Override
    public void write(Boolean value) {
        this.storage.putBoolean(this.key, value);
    }
}
