/*
 * Parses a config array into a new list on every read, one element at a time through the given
 * options. The built-in parsers read strings, ints or json objects, and each named accessor is a
 * plain value() call.
 */
package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A json array read element by element with its options; an element that can't be read is left
 * out. Absent, the list is empty.
 */
public class ListConfigItem<T> extends ConfigItem<List<T>> {
    public interface ListConfigOptions<T> {
        T parse(JSONArray array, int index) throws JSONException;
    }

    public static final ListConfigOptions<String> STRING_PARSER = JSONArray::getString;
    public static final ListConfigOptions<Integer> INT_PARSER = JSONArray::getInt;
    public static final ListConfigOptions<JSONObject> JSON_OBJECT_PARSER = JSONArray::getJSONObject;

    private final ListConfigOptions<T> options;

    public ListConfigItem(String key, JsonWrapper config, ListConfigOptions<T> options) {
        // This empty immutable list is returned when the key is missing or the value is neither an
        // array nor a string holding one.
        super(key, config, Collections.<T>emptyList());
        this.options = options;
    }

    @Override
    protected List<T> read(JSONObject json, String key) throws JSONException {
        Object v = json.get(key);
        // A string value is parsed as array text, so "[1,2]" works the same as [1,2].
        JSONArray array = v instanceof String ? new JSONArray((String) v) : json.getJSONArray(key);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // For example, [1,"x",3] with INT_PARSER gives [1,3], since getInt throws on "x".
                // Null results are also left out.
                T item = options.parse(array, i);
                if (item != null) {
                    list.add(item);
                }
            } catch (JSONException e) {
                // left out
            }
        }
        return list;
    }

    public List<T> getDatas() {
        return value();
    }

    public List<T> getList() {
        return value();
    }

    public List<T> getItems() {
        return value();
    }

    public List<T> build() {
        return value();
    }

    public List<T> load() {
        return value();
    }

    /**
     * Re-reads the config on each call; a missing key gives the empty list, so the answer is
     * false.
     */
    public boolean contains(T item) {
        return value().contains(item);
    }
}
