/*
 * Stream helper that FetchUrl and RemoteLoader use to read whole bodies into memory.
 */
package com.netease.ps.widget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	/** Reads the stream to its end and closes it. */
	public static byte[] inputStreamToByteArray(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails, so callers must not use it again.
			is.close();
		}
	}
}
