/*
 * Keeps a list of ExtraAttribute subclasses and fills one result per class when appendParse
 * receives the raw JSON of the enclosing object, as JsonAppendAdapterFactory supplies after a Gson
 * read. Each class is parsed either from a named nested object or from the whole JSON. Classes
 * must be registered before parsing, and getAttribute reads the results afterwards. Parceling
 * carries only the results, so a loader rebuilt from a Parcel has results but no registered
 * classes.
 */
package com.netease.cbgbase.utils.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ExtraAttributeLoader implements Parcelable,Serializable, JsonAppendParser, JsonBundleUtils.JsonUtilsMarker {

    private final List<Class<? extends ExtraAttribute>> classList = new ArrayList<>();
    /**
     * Sub key per class. Classes added through addAttributeClass have no entry here and are parsed
     * from the whole JSON.
     */
    private final HashMap<Class<? extends ExtraAttribute>, String> keyClassMap = new HashMap<>();
    private final Map<Class<? extends ExtraAttribute>, ExtraAttribute> attributeMap = new HashMap<>();

    public ExtraAttributeLoader() {
    }

    /**
     * Registering the same class twice adds two list entries, but the map keeps only the last
     * subKey, so both parses use it.
     */
    public void addSubAttributeClass(Class<? extends ExtraAttribute> clazz, String subKey) {
        classList.add(clazz);
        keyClassMap.put(clazz, subKey);
    }

    @Override
    public void appendParse(JSONObject jsonObject, JsonElement jsonElement) {
        for (Class<? extends ExtraAttribute> clazz : classList) {
            try {
                String subKey = keyClassMap.get(clazz);
                ExtraAttribute extraAttribute = null;
                // A missing map entry yields null, which isEmpty treats the same as an empty key.
                if (!TextUtils.isEmpty(subKey)) {
                    if (jsonObject.has(subKey)) {
                        JSONObject subJsonObject = jsonObject.optJSONObject(subKey);
                        if (subJsonObject != null) {
                            extraAttribute = JsonBundleUtils.fromJsonObject(subJsonObject, clazz);
                        }
                    }
                } else {
                    // 未指定子键时直接从完整 Json 解析
                    extraAttribute = JsonBundleUtils.fromJsonElement(jsonElement, clazz);
                }
                // Stored even when null, for example when subKey is absent or maps to a non-object
                // value, so a later parse replaces an earlier result with null.
                attributeMap.put(clazz, extraAttribute);
            } catch (Exception e) {
                // A failing class is logged and skipped. The loop goes on with the next class, and
                // that class keeps its earlier map entry.
                e.printStackTrace();
                LogHelper.logException(e);
            }
        }
    }

    /**
     * Returns null for a class that was never registered or has not been parsed yet.
     */
    public <T extends ExtraAttribute> T getAttribute(Class<T> clazz) {
        try {
            return (T) attributeMap.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addAttributeClass(Class<? extends ExtraAttribute> clazz) {
        classList.add(clazz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keeps only Parcelable results. Null entries fail the instanceof test and are dropped as
        // well.
        Map<Class<? extends ExtraAttribute>, ExtraAttribute> cloneMap = new HashMap<>();
        Set<Class<? extends ExtraAttribute>> keys = attributeMap.keySet();
        for (Class<? extends ExtraAttribute> key : keys) {
            ExtraAttribute extraAttribute = attributeMap.get(key);
            if (extraAttribute instanceof Parcelable) {
                cloneMap.put(key, extraAttribute);
            }
        }
        dest.writeMap(cloneMap);
    }

    public static final Creator<ExtraAttributeLoader> CREATOR = new Creator<ExtraAttributeLoader>() {
        @Override
        public ExtraAttributeLoader createFromParcel(Parcel source) {
            return new ExtraAttributeLoader(source);
        }

        @Override
        public ExtraAttributeLoader[] newArray(int size) {
            return new ExtraAttributeLoader[size];
        }
    };

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected ExtraAttributeLoader(Parcel in) {
        // Only attributeMap is restored. The registry stays empty, so appendParse on this instance
        // does nothing until classes are registered again.
        in.readMap(attributeMap, getClass().getClassLoader());
    }
}
