/*
 * Wraps an org.json JSONObject as a message body and converts it to and from MessagePack.
 * JsonDataTemplate packs a JsonData as a map, turning nested objects into maps and arrays into
 * lists. On read it turns each unpacked value back into JSON types. marshal and unMarshal are the
 * byte-level entry points. obtain and recycle reuse instances through a fixed-size synchronized
 * pool, and each obtain replaces the JSON body.
 */
package com.netease.cc.common.tcp;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.netease.cc.common.log.CLog;
import com.netease.cc.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;
import org.msgpack.template.AbstractTemplate;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Unpacker;

@SuppressLint({"ParseXXXLint", "SerializableLint"})
public class JsonData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String TAG = "JsonData";

    // Caps the pool at 15 idle instances; recycle beyond that keeps nothing.
    private static final int MAX_POOL_SIZE = 15;

    private static final Pools.SynchronizedPool<JsonData> JSON_DATA_POOL = new Pools.SynchronizedPool<JsonData>(MAX_POOL_SIZE);

    // Public and replaced wholesale by obtain and read, so other code may hold a stale reference
    // to the old object.
    public JSONObject mJsonData;

    public JsonData() {
        mJsonData = new JSONObject();
    }

    // MessagePack template that defines how JsonData is packed as a map and rebuilt from one.
    public static class JsonDataTemplate extends AbstractTemplate<JsonData> {
        static void json2HashMap(String key, Object value, Map<Object, Object> hash){
            // Numeric keys become Integer keys, so "7" is packed as the integer 7 rather than the
            // string "7".
            if(StringUtils.isNumeric(key)){
                hash.put(Integer.parseInt(key), value);
            }else{
                hash.put(key, value);
            }
        }


        /**
         * Copies array items into lst; JSONObject items become nested HashMaps and every other
         * item is added as-is.
         */
        static void json2HashMap(JSONArray json, List<Object> lst){
            try {
                for (int i = 0; i < json.length(); i++) {
                    Object item = json.get(i);

                    if (item instanceof JSONObject){
                        Map<Object, Object> hashMap = new HashMap<Object, Object>(0);
                        json2HashMap((JSONObject)item, hashMap);
                        lst.add(hashMap);
                    }else if(item instanceof  String){
                        lst.add(item);
                    }else{
                        lst.add(item);
                    }

                }
            } catch (JSONException e) {
                // The JSONException is replaced by a RuntimeException with a fixed message, and
                // the cause is dropped.
                throw new RuntimeException("fatal error");
            }
        }

        /**
         * Walks every key and recurses into nested objects and arrays. Numeric keys become
         * Integers at each level, and the result feeds write.
         */
        private static void json2HashMap(JSONObject json, Map<Object, Object> hash){
            try {
                Iterator<String> iter = json.keys();
                while (iter.hasNext()){
                    // The trimmed key is also used for the lookups below, so a key with
                    // surrounding spaces is looked up under its trimmed form.
                    String key = iter.next().trim();
                    if(json.get(key) instanceof JSONObject){
                        Object keyObj = key;
                        if(StringUtils.isNumeric(key)){
                            keyObj = Integer.parseInt(key);
                        }
                        Map<Object, Object> item = new HashMap<Object, Object>(0);
                        json2HashMap((JSONObject) json.get(key), item);
                        hash.put(keyObj, item);
                    }else if (json.get(key) instanceof JSONArray){
                        Object keyObj = key;
                        if (StringUtils.isNumeric(key)){
                            keyObj = Integer.parseInt(key);
                        }
                        List<Object> lst = new ArrayList<Object>();
                        json2HashMap((JSONArray)json.get(key), lst);
                        hash.put(keyObj, lst);
                    }else{
                        json2HashMap(key, json.get(key), hash);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException("fatal error");
            }

        }

        /**
         * Maps a MessagePack value to JSON-friendly Java types: nil to null, raw bytes to a
         * String, integers to Integer or Long, floats to Double, arrays to JSONArray and maps to
         * JSONObject. Any failure becomes RuntimeException("fatal error").
         */
        private static Object toObject(Value v) {
            try {
                if (v.isNilValue()) {
                    return null;
                }else if (v.isRawValue()) {
                    String ret = "";
                    try {
                        // The bytes are decoded with the platform default charset; if decoding
                        // throws, the empty string is kept and still normalized.
                        ret = new String(v.asRawValue().getByteArray());
                    }catch(Exception e){
                        CLog.w(TAG, "parse String error", e, true);
                    }
                    return StringUtils.normalize(ret);
                } else if (v.isBooleanValue()) {
                    return v.asBooleanValue().getBoolean();
                } else if (v.isIntegerValue()) {
                    Long i = v.asIntegerValue().getLong();
                    // Values that fit an int are narrowed, so 5 becomes Integer 5 while 3000000000
                    // stays a Long.
                    if (i <= (long)Integer.MAX_VALUE && i >= (long)Integer.MIN_VALUE) {
                        return i.intValue();
                    }
                    return i;
                } else if (v.isFloatValue()) {
                    Double d = v.asFloatValue().getDouble();
                    return d;
                } else if (v.isArrayValue()) {
                    List<Value> vs = v.asArrayValue();
                    JSONArray array = new JSONArray();

                    for (Value val : vs) {
                        array.put(toObject(val));
                    }
                    return array;
                } else if (v.isMapValue()) {
                    Map<Value, Value> vm = v.asMapValue();
                    JSONObject obj = new JSONObject();
                    for (Map.Entry<Value, Value> entry : vm.entrySet()) {
                        // Map keys of any type are turned into their string form, because
                        // JSONObject keys must be strings.
                        obj.put(toObject(entry.getKey()).toString(), toObject(entry.getValue()));
                    }
                    return obj;
                } else {
                    throw new RuntimeException("fatal error");
                }
            } catch (Exception e) {
                throw new RuntimeException("fatal error");
            }
        }


        /**
         * Builds "key : value " for each entry and prints nothing after the colon for a null
         * value; for example, {1=a} gives "1 : a ".
         */
        private String toString(Map<Object, Object> map){
            StringBuilder builder = new StringBuilder();
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()){
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) iter.next();
                builder.append(entry.getKey()).append(" : ");
                if (entry.getValue() != null){
                    builder.append(entry.getValue().toString());
                }
                builder.append(" ");
            }
            return builder.toString();
        }


        @Override
        public JsonData read(Unpacker pac, JsonData jsonObject_, boolean required) {
            try {
                if (!required && pac.trySkipNil()) {
                    return null;
                }

                if(jsonObject_ == null)
                    jsonObject_ = JsonData.create();
                else
                    jsonObject_.mJsonData = new JSONObject();

                int count = pac.readMapBegin();
                for (int i = 0; i < count; i++) {
                    Object key = toObject(pac.readValue());
                    if (key instanceof byte[]) {
                        key = new String((byte[]) key);
                    }
                    Object value = toObject(pac.readValue());
                    // A key that converted to null is stored under the empty string.
                    jsonObject_.mJsonData.put(((key != null) ? key.toString() : ""), value);
                }
                pac.readMapEnd();
            }catch (Throwable e){
                CLog.e(TAG, "fatal error", e);
            }
            return jsonObject_;
        }

        @Override
        public void write(Packer packer, JsonData v, boolean required) {
            try {
                if (v == null) {
                    if (required) {
                        throw new NullPointerException();
                    }
                    packer.writeNil();
                    return;
                }
                Map<Object, Object> data = new HashMap<Object, Object>(0);
                json2HashMap(v.mJsonData, data);
                packer.writeMapBegin(data.size());
                for (Map.Entry<Object, Object> entry : data.entrySet()) {
                    packer.write(entry.getKey());
                    packer.write(entry.getValue());
                }
                packer.writeMapEnd();
            }catch(Throwable thr){
                // Rethrows the original throwable unchanged, checked or not, instead of wrapping
                // it.
                throw sneakyThrow(thr);
            }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    // A new MessagePack and template are built on every call; no packer state is shared between
    // calls.
    static byte[] marshal(JsonData data) throws IOException {
        return new MessagePack().write(data, new JsonDataTemplate());
    }

    static JsonData unMarshal(byte[] bytes) throws IOException {
        return new MessagePack().read(bytes, new JsonDataTemplate());
    }

    // A missing "result" reads as -1, so only an explicit 0 counts as success.
    public boolean isSuccess() {
        if (mJsonData.optInt("result", -1) == 0){
            return true;
        }
        return false;
    }

    // Returns null when the body is null or has no object under "data".
    @Nullable
    public JSONObject optData() {
        if (mJsonData != null){
            return mJsonData.optJSONObject("data");
        }
        return null;
    }

    @Override
    public String toString() {
        return mJsonData != null ? mJsonData.toString() : "null";
    }



    public static JsonData create() {
        return new JsonData();
    }

    // A pooled instance gets a new empty JSONObject, so no fields from earlier use survive.
    public static JsonData obtain() {
        JsonData jsonData = JSON_DATA_POOL.acquire();
        if (jsonData == null) {
            jsonData = JsonData.create();
        } else {
            jsonData.mJsonData = new JSONObject();
        }
        return jsonData;
    }

    private JsonData(Map<Object, Object> mJsonData) {
        // A null map gives an empty body.
        this.mJsonData = mJsonData == null ? (new JSONObject()) : (new JSONObject(mJsonData));
    }

    public static JsonData obtain(Map<Object, Object> data) {
        JsonData jsonData = JSON_DATA_POOL.acquire();
        if (jsonData == null) {
            jsonData = new JsonData(data);
        } else {
            jsonData.mJsonData = new JSONObject(data);
        }
        return jsonData;
    }

    private JsonData(JSONObject mJsonData) {
        this.mJsonData = mJsonData;
    }

    // The given JSONObject is stored by reference, so later changes to it show through this
    // instance.
    public static JsonData obtain(JSONObject mJsonData) {
        JsonData jsonData = JSON_DATA_POOL.acquire();
        if (jsonData == null) {
            jsonData = new JsonData(mJsonData);
        } else {
            jsonData.mJsonData = mJsonData;
        }
        return jsonData;
    }

    // release returns false when 15 instances are already pooled; releasing one that is already in
    // the pool makes Pools throw IllegalStateException.
    public static void recycle(JsonData jsonData) {
        boolean result = JSON_DATA_POOL.release(jsonData);
        CLog.d(TAG, "JsonData recycle() result：%s", result);
    }

}
