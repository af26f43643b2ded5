/*
 * Exposes a JSON array stored under a key of a JsonConfig as a typed list, converting each element
 * with a pluggable ValueFetcher. The three shared fetchers use org.json's opt accessors, so an
 * element of the wrong type becomes 0, an empty string or false instead of failing.
 */
package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigArray<T> extends Config<JSONArray> {
    public static final ValueFetcher<Integer> INT_FETCH = new ValueFetcher<Integer>() {
        @Override
        public Integer get(JSONArray array, int index) {
            return array.optInt(index);
        }
    };

    public static final ValueFetcher<String> STRING_FETCH = new ValueFetcher<String>() {
        @Override
        public String get(JSONArray array, int index) {
            return array.optString(index);
        }
    };

    public static final ValueFetcher<Boolean> BOOL_FETCH = new ValueFetcher<Boolean>() {
        @Override
        public Boolean get(JSONArray array, int index) {
            return array.optBoolean(index);
        }
    };

    private ValueFetcher<T> fetcher;

    public ConfigArray(String key, JsonConfig config, ValueFetcher<T> fetcher) {
        super(key, config);
        this.fetcher = fetcher;
    }

    /**
     * Returns null both when the config has no data and when the key is absent or does not hold an
     * array.
     */
    @Override
    public JSONArray value() {
        if (mConfig.getData()==null){
            return null;
        }
        return mConfig.getData().optJSONArray(mKey);
    }

    /**
     * A null element or a missing array gives false. For example, with INT_FETCH over ["7", 3],
     * optInt coerces "7" to 7, so contains(7) is true. An exception from the fetcher ends the scan
     * and returns false.
     */
    public boolean contains(T element) {
        final JSONArray array = value();
        if (array == null) {
            return false;
        }
        if (element == null) {
            return false;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                final T item = fetcher.get(array, i);
                if (element.equals(item)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Never returns null: a missing array gives an empty list, and an element whose fetch throws
     * is skipped, so the list can be shorter than the array.
     */
    public List<T> getDatas() {
        final List<T> items = new ArrayList<>();
        final JSONArray array = value();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                items.add(fetcher.get(array, i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Declared to throw JSONException so custom fetchers can use the strict get accessors;
     * contains and getDatas catch it.
     */
    public interface ValueFetcher<T> {
        T get(JSONArray array, int idx) throws JSONException;
    }
}
