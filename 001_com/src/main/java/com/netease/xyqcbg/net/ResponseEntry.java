/*
 * Outcome of one request: json on success, the ApiResponse on error.
 */
package com.netease.xyqcbg.net;

import org.json.JSONObject;

public class ResponseEntry {
	public ApiResponse response;
	public boolean success;
	public JSONObject json;
}
