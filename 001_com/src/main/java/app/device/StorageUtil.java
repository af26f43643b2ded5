/*
 * Reports the total capacity of external storage and of the data partition as readable strings,
 * converting block counts through formatSize.
 */
package app.device;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StorageUtil {

    /** 格式化单位 */
    public static String formatSize(long size) {
        StringBuilder sb = new StringBuilder();
        // The pattern always prints one decimal place and uses binary units. For example 1536
        // gives "1.5KB", 3221225472 gives "3.0GB", 512 gives "512B", and zero or a negative size
        // gives "0B".
        NumberFormat formater = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024L) {
            sb.append(formater.format(size / (1024 * 1024 * 1024.0)));
            sb.append("GB");
        } else if (size >= 1024 * 1024L) {
            sb.append(formater.format(size / (1024 * 1024.0)));
            sb.append("MB");
        } else if (size >= 1024L) {
            sb.append(formater.format(size / (1024 * 1.0)));
            sb.append("KB");
        } else if (size <= 0L) {
            sb.append("0B");
        } else {
            sb.append((int) size);
            sb.append("B");
        }
        return sb.toString();
    }

    /** 获取SDCARD大小容量 */
    public static String getSdCardSize() {
        String result = "";
        if (isSdCardMounted()) {
            File sdcard_filedir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcard_filedir.getPath());
            long blockSize = stat.getBlockSize();
            // getBlockCount is the total number of blocks, so the product is the card's full
            // capacity, not its free space. An unmounted card gives an empty string.
            long availableBlocks = stat.getBlockCount();
            result = formatSize(blockSize * availableBlocks);
        }
        return result;
    }

    /** 获取系统空间的大小 */
    public static String getDataSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Same total-capacity calculation as getSdCardSize, applied to the data directory with no
        // mount check.
        long availableBlocks = stat.getBlockCount();
        return formatSize(blockSize * availableBlocks);
    }

    /*** 检查SD卡是否存在 */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
