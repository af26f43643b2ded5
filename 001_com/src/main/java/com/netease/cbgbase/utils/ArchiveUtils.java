package com.netease.cbgbase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.utils.IOUtils;

public class ArchiveUtils {

    /**
     * type must be one of the ArchiveStreamFactory names, such as TAR or ZIP. Directory entries
     * are skipped and parent folders are created on demand.
     */
    public static void extractArchive(File archive, File destinationFolder, String type)
            throws IOException, ArchiveException {
        InputStream archiveStream = new FileInputStream(archive);
        ArchiveInputStream archiverStream = new ArchiveStreamFactory().createArchiveInputStream(type, archiveStream);
        File file = null;
        // The trailing separator keeps a sibling such as "out2" from passing a prefix check
        // against "out".
        String destinationPath = destinationFolder.getCanonicalPath() + File.separator;

        ArchiveEntry entry = null;
        while ((entry = archiverStream.getNextEntry()) != null) {
            file = new File(destinationFolder, entry.getName());
            if (entry.isDirectory()) {
                continue;
            } else {
                // 跳过会解压到目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(destinationPath)) {
                    continue;
                }
                if (!file.getParentFile().exists()) {
                    boolean mk = file.getParentFile().mkdirs();
                    // A failed mkdirs stops the whole extraction with an exception rather than
                    // skipping the entry.
                    if (!mk) {
                        throw new IllegalStateException(String.format("Couldn't create directory %s.", file.getAbsolutePath()));
                    }
                }
                OutputStream out = new FileOutputStream(file);
                IOUtils.copy(archiverStream, out);
                out.close();
            }
        }
        archiverStream.close();
    }

    public static void extractTar(File archive, File destinationFolder) throws IOException, ArchiveException {
        extractArchive(archive, destinationFolder, ArchiveStreamFactory.TAR);
    }

    public static void extractZip(File archive, File destinationFolder) throws IOException, ArchiveException {
        extractArchive(archive, destinationFolder, ArchiveStreamFactory.ZIP);
    }
}
