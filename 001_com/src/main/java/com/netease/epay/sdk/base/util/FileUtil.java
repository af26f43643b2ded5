package com.netease.epay.sdk.base.util;

import java.io.Closeable;
import java.io.IOException;

/** File helpers of the SDK. */
public class FileUtil {
    private FileUtil() {
    }

    /** Closes quietly; null is ignored. */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            LogUtil.e("closeStream: " + e.getMessage());
        }
    }
}
