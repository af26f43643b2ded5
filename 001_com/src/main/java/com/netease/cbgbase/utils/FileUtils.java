/*
 * Reads, writes, copies, deletes and measures files with plain java.io streams, and every text
 * path encodes or decodes as UTF-8. The write and copy helpers first remove or create the target
 * and any missing parent directories. writeString and copyFile print exceptions and report failure
 * as false, while the stream helpers pass IOException to the caller. readBytes and copyStream
 * close the streams they are given once done, so callers must not reuse them.
 */
package com.netease.cbgbase.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.commons.compress.utils.IOUtils;

public class FileUtils {

    /**
     * write string to file, return false if write failed
     *
     * @param append  append to the end of file if file itself exists
     */
    public static boolean writeString(File file, String contain, boolean append) {
        // A missing file is created first, together with its parent directories. fileIsOk stays
        // false when createNewFile returns false or throws, and then nothing is written.
        boolean fileIsOk = file.exists();
        if (!fileIsOk) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            try {
                fileIsOk = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (fileIsOk) {
            BufferedWriter bws = null;
            OutputStreamWriter outputStreamWriter;
            try {
                // append=true keeps the existing content and writes after it; false truncates the
                // file first.
                outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
                bws = new BufferedWriter(outputStreamWriter);
                bws.write(contain);
                bws.flush();
                bws.close();
                // Reached only after write, flush and close have all returned.
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Opens the file and hands the stream to readBytes, which closes it.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        return readBytes(new FileInputStream(file));
    }

    /**
     * Reads the stream to its end and then closes it, so the caller gives up the stream.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] result = IOUtils.toByteArray(inputStream);
        inputStream.close();
        return result;
    }

    public static String readFileString(File file) throws IOException {
        byte[] bytes = readFileBytes(file);
        String result = new String(bytes, "UTF-8");
        return result;
    }

    public static String readStreamString(InputStream inStream) throws IOException {
        byte[] bytes = readBytes(inStream);
        String result = new String(bytes, "UTF-8");
        return result;
    }

    public static boolean overwriteString(File file, String content) {
        return writeString(file, content, false);
    }

    public static boolean writeStringToPath(String fileName, String content) {
        File targetFile = new File(fileName);
        return overwriteString(targetFile, content);
    }

    /**
     * Replaces toWhere: an existing file is deleted, missing parents are created, and copyStream
     * writes and closes both streams, with any IOException passed on. The result only checks that
     * the file exists; sizes are not compared.
     */
    public static boolean writeStreamToFile(InputStream from, File toWhere) throws IOException {
        if (toWhere.exists()) {
            toWhere.delete();
        }
        if (null != toWhere.getParentFile()) {
            if (!toWhere.getParentFile().exists()) {
                toWhere.getParentFile().mkdirs();
            }
        }
        toWhere.createNewFile();
        copyStream(from, new FileOutputStream(toWhere));
        boolean result = toWhere.exists();
        return result;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1, so 20,000 bytes go out as 8192, 8192 and
     * 3616. It then closes to and from, in that order, and either returns true or throws.
     */
    public static boolean copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = from.read(buffer, 0, 8192)) != -1) {
            to.write(buffer, 0, count);
        }
        to.close();
        from.close();
        return true;
    }

    /**
     * copy file, return true if copy successfully
     */
    public static boolean copyFile(File fromFile, File toFile) {
        if (toFile.exists()) {//如果目标文件存在，则删除
            toFile.delete();
        }
        // Creates missing parent directories, and returns false if mkdirs still leaves none.
        File parentFile = toFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
            if (!parentFile.exists()) {
                return false;
            }
        }
        FileInputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(fromFile);
            fos = new FileOutputStream(toFile);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end, which stops the loop. For example, a 10,000-byte file is
            // written as 8192 bytes and then 1808 bytes.
            while ((count = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }

            // FileOutputStream writes straight to the file, so the length check sees every byte
            // before finally closes the streams; any exception gives false.
            return toFile.exists()
                    && fromFile.length() == toFile.length();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.close(fis);
            IOUtil.close(fos);
        }
    }

    /**
     * delete file or directory recursively
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        try {
            // Children are deleted first because File.delete removes a directory only once it is
            // empty.
            if (file.isDirectory()) {
                File[] array = file.listFiles();
                for (File subFile : array) {
                    deleteRecursively(subFile);
                }
            }
            // delete's boolean result is ignored, so a file that cannot be removed stays in place
            // without any report.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes everything inside file but keeps file itself; a non-directory is left untouched.
     */
    public static void clearDirectory(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.isDirectory()) {
                File[] array = file.listFiles();
                for (File subFile : array) {
                    deleteRecursively(subFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses integer division and adds no unit: 500 gives "500", 1536 gives "1" and 5,242,880 gives
     * "5", so callers must know which scale applies.
     */
    public static String formatSize(long size) {

        if (size < 1024) {
            return size + "";
        } else if (size < 1024 * 1024) {
            return size / 1024 + "";
        } else {
            return size / (1024 * 1024) + "";
        }
    }

    /**
     * Sums file lengths beneath directory, recursing into subdirectories. A null, a non-directory
     * or an unlistable directory counts as 0. For example, a folder with a 100-byte file and a
     * subfolder holding 200 bytes gives 300.
     */
    public static long getDirectorySize(File directory) {
        if (directory == null) {
            return 0;
        } else if (!directory.isDirectory()) {
            return 0;
        }

        long size = 0;
        File[] fileList = directory.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (int i = 0; i < fileList.length; i++) {
            // 如果下面还有文件
            if (fileList[i].isDirectory()) {
                size = size + getDirectorySize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }

        return size;
    }
}
