package app.preference;

import com.netease.cbgbase.sp.PrefsWrapper;

/**
 * Stores an int under a key and adds a counter step on top of read and write.
 */
public class IntPref extends Preference<Integer> {
    public IntPref(String key, PrefsWrapper storage, Integer defaultValue) {
        super(key, storage, defaultValue);
    }

    public Integer read() {
        if (this.defaultValue == null) {
            return Integer.valueOf(this.storage.getInt(this.key));
        }
        return Integer.valueOf(this.storage.getInt(this.key, ((Integer) this.defaultValue).intValue()));
    }

    public IntPref(String key, PrefsWrapper storage) {
        super(key, storage);
    }

    /**
     * Two separate storage calls, read then write: a stored 4 becomes 5, and at Integer.MAX_VALUE
     * the addition wraps to Integer.MIN_VALUE.
     */
    public void increment() {
        int next = read().intValue() + 1;
        write(Integer.valueOf(next));
    }

    @Override
    public void write(Integer value) {
        this.storage.putInt(this.key, value);
    }
}
