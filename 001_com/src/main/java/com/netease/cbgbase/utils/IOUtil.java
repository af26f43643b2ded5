package com.netease.cbgbase.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more to release
        }
    }
}
