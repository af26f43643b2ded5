/*
 * Obtains a payment id and key once and keeps them in the app's private settings preferences.
 * initEpay sends app and device details as query parameters to a remote service on the calling
 * thread and stores the id and key from a successful reply. getEpayID and getEpayKey only read
 * those stored values back, so they return null until initEpay has stored both.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EPayRequest {
	/**
	 * Used for both the connect timeout and the socket read timeout, so a stalled server fails the
	 * call after about 10 seconds at either stage.
	 */
	private static int TIME_OUT_MILLI_SEC = 10000;
	
	/**
	 * Sends a GET whose query string is the URL-encoded params and returns the whole response body
	 * as one string; connection and read failures surface as IOException.
	 */
	private static String doGetRequest(String url,Bundle params)throws ClientProtocolException, IOException{
		HttpUriRequest req = new HttpGet("https://login.example/services/initMobApp?" + NetUtils.encodeParams(params));
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT_MILLI_SEC);
		HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT_MILLI_SEC);
		
		AbstractHttpClient client = new DefaultHttpClient(httpParams);
		
		try {
			HttpResponse response = client.execute(req);
			InputStream content = response.getEntity().getContent();
			try {
				StreamReader streamReader = new StreamReader(content);
				String resBody = streamReader.read();
				return resBody;
			} finally {
				content.close();
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	public static void initEpay(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);
		String storedID = settings.getString("163_cbg_epay_id", null);
		String storedKey = settings.getString("163_cbg_epay_key", null);
		// A request is made only when either value is missing, so once both are stored later calls
		// return without any network access.
		if(storedID == null || storedKey == null){
			try {
				Bundle params = new Bundle();
				Map<String,Integer> resolutionInfo = AppUtil.getResolution(activity);
				// For example a screen reported as width 1080 and height 1920 gives "1080*1920".
				String resolution = String.valueOf(resolutionInfo.get("width")) + "*" + String.valueOf(resolutionInfo.get("height"));
				params.putString("product", "cbg");
				params.putString("pdtVersion", AppUtil.getVersionName(activity));
				params.putString("mac", AppUtil.getMacAddress(activity));
				params.putString("deviceType", AppUtil.getDeviceType());
				params.putString("systemName", AppUtil.getSystemName());
				params.putString("systemVersion", AppUtil.getSystemVersion());
				params.putString("resolution", resolution);
				
				String result[] = doGetRequest("https://login.example/services/initMobApp", params).split("\n");
				// Only status "201" stores anything; another status, a reply with fewer than four
				// lines or any exception (caught below) leaves preferences unchanged, so the next
				// call asks again.
				if(result[0].equals("201")){
					String id = StringUtil.getValueFromQueryString("id", result[3]);
					String key = StringUtil.getValueFromQueryString("key", result[3]);
					// Both values go into one edit and commit writes synchronously, so they are
					// stored together.
					settings.edit().putString("163_cbg_epay_id", id)
					.putString("163_cbg_epay_key", key).commit();
				}
			}catch(Exception e){
				//do nothing
			}
		}
	}
	
	public static String getEpayID(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);
		String id = settings.getString("163_cbg_epay_id", null);
		return id;
	}
	public static String getEpayKey(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);
		String key = settings.getString("163_cbg_epay_key", null);
		return key;
	}
}
