package nosutil;

import android.content.Context;

/**
 * Keeps the upload context of each file (by path) across runs, so that an upload can go on where
 * it stopped; an empty context clears it.
 */
public class UploadContextStore {
    private static final String PREFS = "nos_upload_context";

    public static void saveUploadContext(Context context, String key, String uploadContext) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, uploadContext).apply();
    }

    /**
     * Null when none was kept (or it was cleared).
     */
    public static String getUploadContext(Context context, String key) {
        String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        return value == null || value.isEmpty() ? null : value;
    }
}
