/*
 * Converts between a Bundle and a "key=value&..." query string, and runs blocking GET and HEAD
 * requests. doGet and doHead build the request and hand it to sendRequest, which runs it on a new
 * client and returns a map holding "body" (empty unless the status is 200), "cookies" from that
 * client's store, and "headers" grouped by lower-cased name.
 */
package com.netease.cbg.util;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetUtils {
	public static Bundle decodeParams(String param) {

		Bundle paramBundle = new Bundle();
		// The whole string is URL-decoded before splitting, so an encoded & or = in a value splits
		// too; a pair without = throws ArrayIndexOutOfBoundsException and a repeated key keeps its
		// last value. Example: "a=1&b=x%20y" gives a="1", b="x y".
		param = URLDecoder.decode(param);
		String paramArray[] = param.split("&");
		for (int i = 0; i < paramArray.length; i++) {
			String keyVal[] = paramArray[i].split("=");
			paramBundle.putString(keyVal[0], keyVal[1]);
		}

		return paramBundle;
	}

	public static String encodeParams(Bundle paramBundle) {
		List<String> paramList = new ArrayList<String>();

		Set<String> paramKeys = paramBundle.keySet();
		for (Iterator<String> it = paramKeys.iterator(); it.hasNext();) {
			String paramKey = it.next();
			Object paramValue = paramBundle.get(paramKey);
			String encodedParamVal = "";
			// A String[] value becomes one pair per element, e.g. tag -> {"a","b"} gives
			// "tag=a&tag=b".
			if (paramValue instanceof String[]) {
				String multiParamVal[] = (String[])paramValue;
				   for(int i=0;i<multiParamVal.length;i++) {
					   encodedParamVal = URLEncoder.encode(multiParamVal[i]);
					   paramList.add(StringUtil.join(paramKey, "=", encodedParamVal));
				   }
			} else {
				// Any other value goes through String.valueOf, so null becomes "null", then UTF-8
				// encoding, where a space becomes "+".
				String strVal = String.valueOf(paramBundle.get(paramKey));
				try {
					encodedParamVal = URLEncoder.encode(strVal, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
				paramList.add(StringUtil.join(paramKey, "=", encodedParamVal));
			}
		}
		return StringUtil.join(paramList, "&");
	}
	
	public static Map<String,Object> doGet(String url) throws ClientProtocolException,IOException {
		HttpGet get = new HttpGet(url);
		return NetUtils.sendRequest(get);
	}
	
	public static Map<String,Object> doHead(String url) throws ClientProtocolException,IOException {
		HttpHead head = new HttpHead(url);
		return NetUtils.sendRequest(head);
	}
	
	/**
	 * The connection manager is shut down in finally, so everything needed, including the body, is
	 * read before returning.
	 */
	private static Map<String,Object> sendRequest(HttpUriRequest req) throws ClientProtocolException,IOException {
		HttpClient client = new DefaultHttpClient();
		try {
		HttpResponse response = client.execute(req);
		Header[] respHeaders = response.getAllHeaders();
		
		Bundle headerBundle = new Bundle();//header键可能重复，按名称收集为列表
		for(int i=0;i<respHeaders.length;i++){
			// Lower-casing lets callers look a header up without knowing its case; two Set-Cookie
			// headers end up as a two-element list under "set-cookie".
			String headerName = respHeaders[i].getName().toLowerCase(Locale.getDefault());
			ArrayList<String> headerValueList = headerBundle.getStringArrayList(headerName);
			if(headerValueList == null){
				headerValueList = new ArrayList<String>();
			}
			headerValueList.add(respHeaders[i].getValue());
			headerBundle.putStringArrayList(headerName, headerValueList);
		}
		
		// The client is new for this request, so its store holds only cookies set by this one
		// response.
		List<Cookie> cookies = ((AbstractHttpClient)client).getCookieStore().getCookies();
		
		
		String body = "";
		// A non-200 status or any failure while reading leaves body as "", so callers cannot tell
		// an empty body from a failed read.
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			try{
				InputStream content = response.getEntity().getContent();
				StreamReader streamReader = new StreamReader(content);
				body = streamReader.read();
			}catch (IllegalStateException e1) {
			} catch (IOException e) {
			} catch (NullPointerException e){
			}
		}
		
		Map<String,Object> ret = new HashMap<String,Object>();
		ret.put("body", body);
		ret.put("cookies", cookies);
		ret.put("headers", headerBundle);
		return ret;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
