package app.preference;

import com.netease.cbgbase.sp.PrefsWrapper;

/**
 * Base for a typed setting kept under one key in a PrefsWrapper: subclasses supply read and write,
 * and get, set, load, value, getValue, save and setValue all forward to them.
 */
public abstract class Preference<T> {
    protected T defaultValue;
    protected String key;
    protected PrefsWrapper storage;

    public Preference(String key, PrefsWrapper storage) {
        this(key, storage, null);
    }

    public Preference(String key, PrefsWrapper storage, T defaultValue) {
        this.key = key;
        this.storage = storage;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    /**
     * Writes the constructor's default, which is null after the two-argument constructor.
     */
    public void saveDefault() {
        write(this.defaultValue);
    }

    public abstract void write(T t);

    public abstract T read();

    public T get() {
        return read();
    }

    public void set(T value) {
        write(value);
    }

    public T load() {
        return read();
    }

    public T value() {
        return read();
    }

    public T getValue() {
        return read();
    }

    public void save(T value) {
        write(value);
    }

    public void setValue(T value) {
        write(value);
    }
}
