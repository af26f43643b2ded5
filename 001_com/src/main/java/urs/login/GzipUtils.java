/*
 * Gzip-compresses everything read from an input stream into an output stream, copying 1024-byte
 * chunks until read returns -1.
 */
package urs.login;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {


    public static void gzipCopy(InputStream in, OutputStream out) throws Exception {
        GZIPOutputStream gout = new GZIPOutputStream(out);
        int buffer = 1024;
        byte[] data = new byte[buffer];
        int count = 0;
        while ((count = in.read(data, 0, buffer)) != -1) {
            gout.write(data, 0, count);
        }
        // finish writes the gzip trailer; close also closes the caller's output stream, while the
        // input stream stays open.
        gout.finish();
        gout.flush();
        gout.close();
    }
}
