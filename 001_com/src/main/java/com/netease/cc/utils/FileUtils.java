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

    /** Copies what the uri points at into dir/name; fails with an UncheckedIOException. */
    public static void copyUriToFile(android.content.Context context, String dir, String name, android.net.Uri uri) {
        File file = createFile(dir, name);
        if (file == null) {
            throw new java.io.UncheckedIOException(new IOException("can't make " + dir + "/" + name));
        }
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("can't read " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
