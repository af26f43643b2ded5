/*
 * Parses a response body into the requested type with the shared Gson instance from GsonHelper;
 * the request itself is not used.
 */
package urs.login;

import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.utils.GsonHelper;

import java.lang.reflect.Type;

public class GsonParser implements ResponseParser {
    @Override
    public <T> T parse(RequestBuilder rb, String string, Type type) {
        return GsonHelper.INSTANCE.gson.get().fromJson(string, type);
    }
}
