package ocrsupport;

import android.content.Context;

import java.io.File;

/** Folders for the scan's images, in the app's files (or its external files), ending with a separator. */
public class StorageUtil {
    public static String getDir(Context context, String name, boolean external) {
        File root = external ? context.getExternalFilesDir(null) : null;
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
