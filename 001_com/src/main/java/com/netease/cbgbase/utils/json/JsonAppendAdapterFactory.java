/*
 * Gson factory that wraps the normal adapter of any plain class implementing JsonAppendParser.
 * After reading, the object also receives the raw JSON, so it can fill in what its declared fields
 * miss. Writing goes straight to the delegate. Parameterized types are not Class instances, so for
 * them the factory returns null and Gson picks another adapter.
 */
package com.netease.cbgbase.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.netease.cbgbase.common.LogHelper;

import java.io.IOException;

import org.json.JSONObject;

public class JsonAppendAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getType() instanceof Class && JsonAppendParser.class.isAssignableFrom((Class) type.getType())) {
            // getDelegateAdapter skips this factory, so the wrapper does not end up wrapping
            // itself.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // The subtree is turned back into text so it can be parsed both as a Gson tree
                    // and as an org.json object. For a JSON array, the JSONObject constructor
                    // throws; the error is logged and the bound value is still returned.
                    String jsonString = Streams.parse(in).toString();
                    JsonElement jsonElement = (new JsonParser()).parse(jsonString);
                    T value = delegate.fromJsonTree(jsonElement);
                    if (value instanceof JsonAppendParser) {
                        try {
                            ((JsonAppendParser) value).appendParse(new JSONObject(jsonString),jsonElement);
                        } catch (Exception e) {
                            LogHelper.logException(e);
                        }
                    }
                    return value;
                }
            };
        } else {
            return null;
        }
    }
}
