package app.preference;

import com.netease.cbgbase.sp.PrefsWrapper;

/**
 * Stores a long under a key; getLong and getValue both return a fresh read.
 */
public class LongPref extends Preference<Long> {
    public LongPref(String key, PrefsWrapper storage) {
        super(key, storage);
    }

    public Long read() {
        if (this.defaultValue == null) {
            return Long.valueOf(this.storage.getLong(this.key));
        }
        return Long.valueOf(this.storage.getLong(this.key, ((Long) this.defaultValue).longValue()));
    }

    public LongPref(String key, PrefsWrapper storage, Long defaultValue) {
        super(key, storage, defaultValue);
    }

    /**
     * read builds its result with Long.valueOf, so this unboxing never meets null.
     */
    public long getLong() {
        return read();
    }

    public Long getValue() {
        return read();
    }

    @Override
    public void write(Long value) {
        this.storage.putLong(this.key, value);
    }
}
