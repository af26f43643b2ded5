/*
 * Holds the settings of one HTTP request for NetResquestImpl implementations: URL, host, method,
 * headers, body, query parameters, connect and read timeouts, start and end strings, and a
 * response handler. The two constructors differ only in how headers are given, either as a Headers
 * object or as a map, and each leaves the other form null. Everything else is set through plain
 * getters and setters. handle does nothing here, so a response is processed only when a subclass
 * overrides it.
 */
package com.netease.ntunisdk.httpdns.net;

import android.net.http.Headers;

import java.util.HashMap;
import java.util.Map;

public abstract class NetRequest   implements NetResquestImpl {
	private static final String TAG = "NOne_Request";
	private HashMap<String, Object> mHeaderMap;
	private String mBody;
	private String mMethod;
	private Headers mHeaders;
	private String mHost;
	private String mUrl;
	private Map<String, Object> mParams;
	/**
	 * Both timeouts start at 5000 and are stored as given, with no range check.
	 */
	private int mConnectTimeOut = 5000;
	private int mReadTimeOut = 5000;
	/**
	 * Start and end default to the string "-1" until a setter changes them.
	 */
	private String mStart = "-1";
	private String mEnd = "-1";
	private NetResponseHandler mNetResponseHandler = null;

	/**
	 * Leaves mHeaderMap and mParams null, so code reading the request must accept either header
	 * form being absent.
	 */
	public NetRequest(String url, String host, String method,Headers headers, String body ) {
			this.mUrl = url;
			this.mHost =host;
			this.mMethod = method;
			this.mHeaders = headers;
			this.mBody = body;
	}


	/**
	 * Adds the header map and params only when they are non-null. The Headers object and the body
	 * are never included.
	 */
	@Override
	public String  toString(){
		String str = "NetRequest mUrl=" + mUrl +", mHost="+ mHost +", mMethod="+mMethod;
		if(null != mHeaderMap) {
			str += ", mHeaderMap=" + mHeaderMap.toString();
		}
		if(null != mParams) {
			str += ", mParams=" + mParams.toString();
		}
		return str;
	}

	/**
	 * Empty default. A response passed here is ignored unless a subclass supplies its own
	 * handling.
	 */
	@Override 
	public void handle(NetResponse response){
		

	};

	/**
	 * Leaves mHeaders and mParams null, which is the mirror of the constructor above.
	 */
	public NetRequest(String url, String host, String method,HashMap<String, Object> headerMap, String body ) {
		this.mUrl = url;
		this.mHost =host;
		this.mMethod = method;
		this.mHeaderMap = headerMap;
		this.mBody = body;
	}

	public String getmBody() {
		return mBody;
	}

	public int getmConnectTimeOut() {
		return mConnectTimeOut;
	}

	public String getmEnd() {
		return mEnd;
	}

	public HashMap<String, Object> getmHeaderMap() {
		return mHeaderMap;
	}

	public Headers getmHeaders() {
		return mHeaders;
	}

	public String getmHost() {
		return mHost;
	}

	public String getmMethod() {
		return mMethod;
	}

	public NetResponseHandler getmNetResponseHandler() {
		return mNetResponseHandler;
	}

	public Map<String, Object> getmParams() {
		return mParams;
	}

	public int getmReadTimeOut() {
		return mReadTimeOut;
	}

	public String getmStart() {
		return mStart;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmBody(String mBody) {
		this.mBody = mBody;
	}

	public void setmConnectTimeOut(int mConnectTimeOut) {
		this.mConnectTimeOut = mConnectTimeOut;
	}

	public void setmEnd(String mEnd) {
		this.mEnd = mEnd;
	}

	public void setmHeaderMap(HashMap<String, Object> mHeaderMap) {
		this.mHeaderMap = mHeaderMap;
	}

	public void setmHeaders(Headers mHeaders) {
		this.mHeaders = mHeaders;
	}

	public void setmHost(String mHost) {
		this.mHost = mHost;
	}

	public void setmMethod(String mMethod) {
		this.mMethod = mMethod;
	}

	public void setmNetResponseHandler(NetResponseHandler mNetResponseHandler) {
		this.mNetResponseHandler = mNetResponseHandler;
	}

	public void setmParams(Map<String, Object> mParams) {
		this.mParams = mParams;
	}

	public void setmReadTimeOut(int mReadTimeOut) {
		this.mReadTimeOut = mReadTimeOut;
	}

	public void setmStart(String mStart) {
		this.mStart = mStart;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}
