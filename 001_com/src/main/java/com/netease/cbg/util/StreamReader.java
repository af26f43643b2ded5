/*
 * Reads an InputStream to its end in 1024-byte chunks and returns it all as one String decoded
 * with the platform default charset.
 */
package com.netease.cbg.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
    InputStream mInStream;
    int DEFAULT_BUFF_LEN = 1024;
    int mBuffLen;

    public StreamReader(InputStream instream) {
        mInStream = instream;
        mBuffLen = DEFAULT_BUFF_LEN;
    }

    public String read() throws IOException {
        byte[] buff = new byte[mBuffLen];
        ByteArrayOutputStream saveStream = new ByteArrayOutputStream();
        int read = 0;
        // Blocks until the stream reports end with -1; the stream is not closed here.
        while ((read = mInStream.read(buff)) != -1) {
            saveStream.write(buff, 0, read);
        }
        return saveStream.toString();
    }
}
