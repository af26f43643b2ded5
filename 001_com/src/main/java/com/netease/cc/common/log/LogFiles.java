package com.netease.cc.common.log;

import java.io.File;
import java.io.IOException;

/** Opens log files by path. */
class LogFiles {
    /** Returns the file at the path, creating it and its directories when missing. */
    static File getFileFromPath(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }
}
