package app.preference;

import com.netease.cbgbase.sp.PrefsWrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores a set of strings under a key and always works on copies, so changing a set a caller got
 * from read never touches what storage or the default holds. add, contains and isEmpty each read
 * afresh.
 */
public class StringSetPref extends Preference<Set<String>> {

    /**
     * Supplying an empty set means this constructor never leaves defaultValue null.
     */
    public StringSetPref(String name, PrefsWrapper prefer) {
        this(name, prefer, new HashSet<>());
    }

    public StringSetPref(String name, PrefsWrapper prefer, Set<String> defaultValue) {
        super(name, prefer, defaultValue);
    }

    private Set<String> copySet(Set<String> source) {
        HashSet<String> copySet = new HashSet<>();
        if (source != null) {
            copySet.addAll(source);
        }
        return copySet;
    }

    /**
     * Read-modify-write on a private copy: adding "a" to {"a","b"} leaves the set unchanged, but
     * it is still written back.
     */
    public final void add(String value) {
        Set<String> current = read();
        current.add(value);
        write(current);
    }

    public boolean contains(String value) {
        return read().contains(value);
    }

    public boolean isEmpty() {
        return read().isEmpty();
    }

    public boolean isEmptySet() {
        return isEmpty();
    }

    public boolean containsValue(String value) {
        return contains(value);
    }

    public Set<String> read() {
        Set<String> currentValue;

        if (this.defaultValue == null) {
            currentValue = this.storage.getStringSet(this.key, new HashSet<>());
        } else {
            currentValue = this.storage.getStringSet(this.key, (Set) this.defaultValue);
        }
        return copySet(currentValue);
    }

    @Override
    public void write(Set<String> value) {
        // copySet turns a null argument into an empty set, so this method never passes null to
        // storage.
        this.storage.putStringSet(this.key, copySet(value));
    }
}
