package com.netease.cc.utils;

import java.io.File;
import java.io.IOException;

/** Files of the live room. */
public class FileUtils {

    /** Creates the file (and its directory); null when it can't be made. */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try {
            return file.exists() || file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
