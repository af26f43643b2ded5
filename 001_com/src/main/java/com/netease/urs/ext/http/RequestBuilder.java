/*
 * Collects the parts of one HTTP request through chained setters: method, URI, JSON body, params,
 * headers, expected codes, host choice, empty-response policy, puzzle result and client context.
 * The executor then reads these parts back through the getters. The URI is rebuilt on setHost or
 * on an IPv6 backup switch, taking its authority from hostType and its path from the value given
 * to setHost. setHostType alone does not rebuild it, so it must come before setHost to take
 * effect. A later setHost or backup switch replaces a URI given by setUri.
 */
package com.netease.urs.ext.http;

import android.net.Uri;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.urs.modules.calculationverification.PuzzleResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import urs.login.UrsHttpClient;
import urs.login.NetworkUtils;

public class RequestBuilder {
    //hostType
    private XUrl.HostType hostType = XUrl.HostType.DEFAULT_HOST_TYPE;

    //有些请求里面会有空的response body(包含status messahe code), 为true时则不会抛Json error
    private boolean allowEmptyResponse = true;
    //puzzle verify result
    private PuzzleResult puzzleResult;

    private final JSONObject jsonBody = new JSONObject();
    private String host;

    private Uri uri;
    private boolean backupHost;

    //请求时的上下文
    private UrsHttpClient context;




    private String method = "POST";
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, Object> headers = new HashMap<>();

    //默认的期望的http code
    private int[] expectedCodes = new int[]{
            12010,
            12020,
            12040,
    };

    /**
     * Appends to the current codes and never replaces them, keeping duplicates. For example, the
     * three defaults plus addExpectedCodes(1, 2) give the five-element array 12010, 12020, 12040,
     * 1, 2. An explicitly null array is ignored.
     */
    public RequestBuilder addExpectedCodes(int... expectedCode) {
        //expectedCode is not null
        if (expectedCode != null) {
            int[] ints = new int[this.expectedCodes.length + expectedCode.length];
            System.arraycopy(this.expectedCodes, 0, ints, 0, this.expectedCodes.length);
            System.arraycopy(expectedCode, 0, ints, this.expectedCodes.length, expectedCode.length);
            this.expectedCodes = ints;
        }
        return this;
    }


    /**
     * put json body field
     */
    public RequestBuilder putJsonField(String key, Object value) {
        // A JSONException, for instance from a NaN value or a null key, is printed and dropped, so
        // the field is silently missing and chaining continues.
        try {
            jsonBody.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public RequestBuilder usePost() {
        method = "POST";
        return this;
    }

    public RequestBuilder useGet() {
        method = "GET";
        return this;
    }

    public RequestBuilder setHost(String host) {
        this.host = host;
        rebuildUri();
        return this;
    }

    public void setBackupHost(boolean backupHost) {
        this.backupHost = backupHost;
        //切换备用host且支持ipv6时，使用ipv6备用域名
        if (backupHost && NetworkUtils.isIPv6Available(AbstractSDKInstance.APPLICATION_CONTEXT)) {
            this.hostType = XUrl.HostType.BACKUP_IPV6_HOST_TYPE;
            rebuildUri();
        }
    }

    public String getPath() {
        if (uri == null) return null;
        return uri.getPath();
    }

    private void rebuildUri() {
        // The value held in host is passed as the path argument, while the authority comes from
        // hostType. Before any setHost call the path is null.
        uri = XUrl.createUrl(hostType.host, host);
    }

    public boolean isPost() {
        return "POST".equals(method);
    }

    /**
     * Replaces the URI directly without touching host or hostType.
     */
    public RequestBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public RequestBuilder putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder putHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestBuilder setAllowEmptyResponse(boolean isAllowEmptyResponse) {
        this.allowEmptyResponse = isAllowEmptyResponse;
        return this;
    }

    public boolean isGet() {
        return "GET".equals(method);
    }

    public void setHostType(XUrl.HostType hostType) {
        this.hostType = hostType;
    }

    public void setPuzzleResult(PuzzleResult puzzleResult) {
        this.puzzleResult = puzzleResult;
    }

    public void setContext(UrsHttpClient context) {
        this.context = context;
    }

    /**
     * Returns the internal array itself, as getParams, getHeaders and getJsonBody do for their
     * containers, so changes made through them alter this builder.
     */
    public int[] getExpectedCodes() {
        return expectedCodes;
    }

    /**
     * Shares the map with putHeader, so whichever of the two writes a key last wins.
     */
    public RequestBuilder putHeaderValue(String key, Object value) {
        headers.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public XUrl.HostType getHostType() {
        return hostType;
    }

    public UrsHttpClient getContext() {
        return context;
    }

    public String getMethod() {
        return method;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }


    public String getHost() {
        return host;
    }

    public PuzzleResult getPuzzleResult() {
        return puzzleResult;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isAllowEmptyResponse() {
        return allowEmptyResponse;
    }
}
