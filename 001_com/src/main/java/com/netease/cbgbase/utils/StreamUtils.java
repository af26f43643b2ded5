package com.netease.cbgbase.utils;

import java.io.Closeable;

public class StreamUtils {

    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void close(Closeable closeable) {
        IOUtil.close(closeable);
    }
}
