/*
 * Performs a blocking HTTP request, retrying on IOException, and returns the status code with the
 * response body, or with the error body for codes of 400 and up. fetchUrl loops over fetchOnce,
 * which opens, configures and disconnects one connection per attempt. Only when every attempt
 * fails is the last IOException wrapped in a FetchUrlException.
 */
package com.netease.ps.widget;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Blocking HTTP fetch: GET, or POST when post data is given. */
public class FetchUrl {

	public static class FetchUrlException extends Exception {
		public FetchUrlException(Throwable cause) {
			super(cause);
		}
	}

	public static class FetchUrlResponse {
		public int code;
		public byte[] content;
	}

	public static FetchUrlResponse fetchUrl(int retries, String url, Map<String, String> headers, byte[] postData,
			int connectTimeout, int readTimeout) throws FetchUrlException {
		// Redirects are followed by default.
		return fetchUrl(retries, url, headers, postData, connectTimeout, readTimeout, true);
	}

	/**
	 * @param retries how many more times a failed connection is tried
	 */
	public static FetchUrlResponse fetchUrl(int retries, String url, Map<String, String> headers, byte[] postData,
			int connectTimeout, int readTimeout, boolean followRedirects) throws FetchUrlException {
		IOException last = null;
		// retries counts extra attempts, so 2 allows up to three calls to fetchOnce; a negative
		// value makes no attempt and throws with a null cause.
		for (int i = 0; i <= retries; i++) {
			try {
				return fetchOnce(url, headers, postData, connectTimeout, readTimeout, followRedirects);
			} catch (IOException e) {
				last = e;
			}
		}
		throw new FetchUrlException(last);
	}

	private static FetchUrlResponse fetchOnce(String url, Map<String, String> headers, byte[] postData,
			int connectTimeout, int readTimeout, boolean followRedirects) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setInstanceFollowRedirects(followRedirects);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (postData != null) {
				// Any non-null postData, even an empty array, switches the request to POST;
				// otherwise it stays the default GET.
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(postData);
				out.close();
			}
			FetchUrlResponse response = new FetchUrlResponse();
			response.code = conn.getResponseCode();
			// An HTTP error code throws no exception here, and a null error stream is read as an
			// empty body.
			InputStream in = response.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			response.content = in == null ? new byte[0] : Utils.inputStreamToByteArray(in);
			return response;
		} finally {
			conn.disconnect();
		}
	}
}
