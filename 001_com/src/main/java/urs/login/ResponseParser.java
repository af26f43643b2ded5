/*
 * Turns a response string into a value of the requested type; the originating request is passed in
 * as well.
 */
package urs.login;

import com.netease.urs.ext.http.RequestBuilder;

import java.lang.reflect.Type;

public interface ResponseParser {
    <T> T parse(RequestBuilder builder, String responseData, Type resultType);
}
