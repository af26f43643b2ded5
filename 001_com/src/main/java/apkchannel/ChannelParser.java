package apkchannel;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel written into the installed APK as an empty entry
 * META-INF/channel_&lt;name&gt;; null when the APK carries none.
 */
public final class ChannelParser {
    private static final String PREFIX = "META-INF/channel_";

    private ChannelParser() {
    }

    public static String parseChannel(Context context) throws IOException {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        }
        return null;
    }
}
