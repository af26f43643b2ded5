/*
 * Zips one file inside a subfolder and checks that ArchiveExtractor.extractTo reports success and
 * recreates the nested path with the same bytes.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extractsAZipIntoTheFolder() throws Exception {
        File zip = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name carries a folder, so extraction has to create dir under the target
            // before a.txt can be read back from it.
            out.putNextEntry(new ZipEntry("dir/a.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File dir = tmp.newFolder("out");
        assertTrue(ArchiveExtractor.INSTANCE.extractTo(zip, dir));
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "dir/a.txt").toPath()), StandardCharsets.UTF_8));
    }
}
