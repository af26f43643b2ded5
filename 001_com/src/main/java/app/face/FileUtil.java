/*
 * Manages files under the app's cache directory: named cache folders, a clearable cache root and
 * timestamp-named paths beneath it, file deletion, size queries and writing a string to a file.
 * Most methods catch their own exceptions and report failure as false, 0 or "" instead of
 * throwing. The cache root comes from the face-detect profile's context, and cacheSubDir is
 * appended to it.
 */
package app.face;

import android.content.Context;
import android.text.TextUtils;

import com.netease.glfacedetect.utils.GLFaceDetectProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;

public class FileUtil {
    private static String cacheSubDir = "";

    /**
     * @return 获取默认文件缓存目录
     */
    public static String getDefaultCacheDir(Context context) {
        // With an empty name this resolves to the "temp" folder.
        return getCacheDirNamed(context, "");
    }

    /**
     * @param fileName
     * @return 获取文件缓存目录
     */
    public static String getCacheDirNamed(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = "temp";
        }
        // Creates the folder if it is missing, e.g. name "ocr" gives <cacheDir>/ocr.
        String path = context.getCacheDir().getPath();
        File parent = new File(path + File.separator + fileName);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent.getAbsolutePath() + "";
    }

    /**
     * 清理临时缓存
     *
     */
    public static void clearCacheDir() {
        // Empties the cache root but keeps the root folder itself. A folder goes through
        // deleteRecursive and a file is deleted directly. Failures are printed, not thrown.
        try {
            File scFileDir = new File(getCacheRoot());
            File[] fileArr = scFileDir.listFiles();
            if (fileArr != null && fileArr.length > 0) {
                for (int i = 0; i < fileArr.length; i++) {
                    File f = fileArr[i];
                    clearFile(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        try {
            if (TextUtils.isEmpty(path) || !fileExists(path)) {
                return;
            }
            // Only a regular file is removed; a directory path is left in place.
            deleteSingleFile(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while checking counts as not existing.
     */
    public static boolean fileExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }



    /**
     * 删除文件
     */
    public static boolean deleteSingleFile(File file) {
        // False for a directory or a missing path, and when delete fails.
        if (file.isFile()) {
            try {
                return file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 递归删除文件夹下所有文件
     */
    public static boolean deleteRecursive(File fileOrDirectory, boolean deleted) {
        if (!fileOrDirectory.isDirectory()) {
            return false;
        }
        // deleted=false removes only the folder itself, which succeeds only when it is empty. true
        // walks the tree without recursion.
        boolean remain = false;
        if (!deleted) {
            try {
                return fileOrDirectory.delete();
            } catch (Exception e) {
                return false;
            }
        }
        LinkedList<File> lastDirStack = new LinkedList<File>();
        HashSet<String> solved = new HashSet<String>();
        lastDirStack.push(fileOrDirectory);
        // Each folder is seen twice. The first visit deletes its files and pushes its subfolders
        // above it. The second visit, reached once those are popped, removes the now-empty folder.
        // For root/a/f.txt the order is: visit root, visit a, delete f.txt, delete a, delete root.
        do {
            File dir = lastDirStack.peek();
            String canonicalPath = dir.getAbsolutePath();
            if (!solved.contains(canonicalPath)) {
                solved.add(canonicalPath);
                remain = deleteChildren(lastDirStack, dir, null);
            } else {
                lastDirStack.pop();
                solved.remove(canonicalPath);
                dir.delete();
            }
        } while (remain && !lastDirStack.isEmpty());

        // True only when no child delete threw and the folder still exists; a fully removed tree
        // gives false.
        return remain && fileOrDirectory.exists();
    }

    private final static boolean deleteChildren(LinkedList<File> lastDirStack, File dir, HashSet<String> solved) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Every caller passes null, so each child is handled.
                if (solved == null || !solved.contains(child.getAbsolutePath())) {
                    if (child.isDirectory()) {
                        lastDirStack.push(child);
                    } else {
                        try {
                            child.delete();
                        } catch (Exception e) {
                            // A throwing delete stops the walk in deleteRecursive.
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * @param path
     * @return 获取文件大小
     */
    public static long getFileLength(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0l;
        }
        File f = new File(path);
        // Empty path or missing file gives 0.
        return f.exists() ? f.length() : 0;
    }

    /**
     * 写入文件
     */
    public static boolean writeString(String json, File file) {
        // Empty text writes nothing and returns false.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        BufferedWriter output = null;
        boolean success = false;
        try {
            // FileWriter without append replaces any earlier content. Success is set only after
            // write, flush and close all finish.
            output = new BufferedWriter(new FileWriter(file.getPath()));
            output.write(json);
            output.flush();
            output.close();
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public static String getCacheRoot() {
        return getCacheDirIn(GLFaceDetectProfile.getContext(), cacheSubDir);
    }

    /**
     * 获取App缓存目录
     */
    public static String getCacheDirIn(Context context, String dirRelative) {
        // With no context the path is "" and nothing is created.
        if (context == null) {
            return "";
        }
        String filePath = context.getCacheDir().getAbsolutePath() + File.separator + dirRelative;
        File scFileDir = new File(filePath);
        if (!scFileDir.exists()) {
            scFileDir.mkdirs();
        }
        return filePath;
    }

    public static boolean clearFile(File f) {
        if (f == null) {
            return false;
        }

        if (f.isDirectory()) {
            deleteRecursive(f, true);
        } else if (f.isFile()) {
            deleteSingleFile(f);
        }
        // Returns false whether or not anything was deleted.
        return false;
    }

    private final static DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss",
            Locale.getDefault());

    /**
     * 获取指定时间戳的缓存路径
     */
    public static String newTimestampPath() {
        // The name uses the default locale and one-second resolution, so two calls in the same
        // second give the same path. Only the root is created, not this subfolder.
        String subDir = TIMESTAMP_FORMAT.format(new Date());
        return getCacheRoot() + File.separator +
                subDir + "";
    }

}
