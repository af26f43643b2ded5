package com.netease.cbgbase.utils;

import java.io.Closeable;

public class Interceptor2 {

    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        IOUtil.close(closeable);
    }
}
