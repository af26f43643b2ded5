/*
 * Static helpers for the upload path: appending a parameter to a URL, gzip-compressing text,
 * joining strings and building a query string from a map. One shared single-thread executor runs
 * tasks passed to execute one at a time in the order they were submitted.
 */
package app.trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class NetUtils {
	static ExecutorService executor = Executors.newSingleThreadExecutor();

	protected static String appendParam(String url, String param) {
		// A "?" at index 0 counts as absent, so only a "?" after the first character makes the
		// parameter join with "&"; "a?x" plus "y" gives "a?x&y".
		if (url.indexOf("?") > 0)
			return url + "&" + param;
		else
			return url + "?" + param;
	}

	protected static byte[] gzip(String data) throws IOException {
		// Null or empty input gives null, which callers must check before encoding.
		if (data == null || data.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data.getBytes());
		// Closing finishes the gzip stream and writes its trailer; reading the bytes before this
		// would give incomplete data.
		gzip.close();
		byte[] result = out.toByteArray();
		return result;
	}


	public static String join(List<String> strings, String delimiter) {
		// For ["a", "b"] and "," the result is "a,b"; an empty list gives "".
		int length = strings.size();
		if (length == 0) {
			return "";
		} else {
			StringBuffer words = new StringBuffer();
			words.append(strings.get(0));
			for (int i = 1; i < length; i++) {
				words.append(delimiter).append(strings.get(i));
			}
			return words.toString();
		}
	}

	protected static String buildQueryString(Map<String, String> urlParams) {
		List<String> items = new ArrayList<String>();
		for (String key : urlParams.keySet()) {
			try {
				String param = String.format("", key, URLEncoder.encode(urlParams.get(key), "UTF-8"));
				items.add(param);
			} catch (UnsupportedEncodingException e) {
			}
		}
		return join(items, "");
	}

	public static String buildUrl(String url,  HashMap<String,String> params){
		String paramStr = buildQueryString(params);
		return appendParam(url, paramStr);
	}

	/**
	 * Tasks run on the single worker thread in submission order, so work queued here never
	 * overlaps.
	 */
	protected static void execute(Runnable run) {
		executor.execute(run);
	}

}
