/*
 * Carries one HTTP response. The request and body stream are fixed at construction, while the
 * status code, message and the type to parse into are filled in later through setters. getBody
 * returns the stream without reading or closing it here.
 */
package urs.login;

import com.netease.urs.ext.http.RequestBuilder;

import java.io.InputStream;
import java.lang.reflect.Type;

public class ResponseData {
    private int statusCode;
    private final RequestBuilder request;
    private String message;
    private final InputStream body;

    private Type resultType;

    public ResponseData(RequestBuilder request, InputStream stream) {
        this.request = request;
        this.body = stream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultType(Type resultType) {
        this.resultType = resultType;
    }

    public Type getResultType() {
        return resultType;
    }

    public String getMessage() {
        return message;
    }

    public InputStream getBody() {
        return body;
    }

    public RequestBuilder getRequest() {
        return request;
    }
}
