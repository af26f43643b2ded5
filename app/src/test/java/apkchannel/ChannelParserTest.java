/*
 * Builds throwaway zip files as the app's APK and checks that ChannelParser takes the channel from
 * an entry under META-INF named with the channel_ prefix, the part after the prefix being the
 * channel.
 */
package apkchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelParserTest {
    /**
     * Writes each given name as an empty entry into a new temp file in the cache dir and returns
     * its path; only the entry names matter to the parser.
     */
    private static String apk(Application app, String... entries) throws Exception {
        File file = File.createTempFile("app", ".apk", app.getCacheDir());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        return file.getPath();
    }

    @Test
    public void theChannelIsTheNameOfItsEntryInMetaInf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk(app, "AndroidManifest.xml", "META-INF/MANIFEST.MF",
                "META-INF/channel_huawei");
        assertEquals("huawei", ChannelParser.parseChannel(app));
        // An entry with nothing after the prefix gives null rather than an empty channel.
        app.getApplicationInfo().sourceDir = apk(app, "AndroidManifest.xml", "META-INF/channel_");
        assertNull(ChannelParser.parseChannel(app));
    }
}
