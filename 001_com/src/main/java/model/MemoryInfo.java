/*
 * Builds each snapshot in current(): two /proc files are read into name-to-number maps, PSS and
 * heap sizes come from Debug and Runtime, and byte counts become KB by dividing by 1024. Absent
 * names read as 0 through value, so an unreadable file leaves its fields at 0 instead of failing.
 */
package model;

import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One memory record of the performance monitor, sizes in KB: the device's (/proc/meminfo), the
 * process's (/proc/self/status, PSS), the Java heap's (new*) and the native heap's (newNative*).
 */
public class MemoryInfo {
    /** Java heap use above these shares of the maximum is out of threshold. */
    private static final float THRESHOLD = 0.8f;
    private static final float MAX_THRESHOLD = 0.95f;

    public long totalSize;
    public long freeSize;
    public long appSize;
    public boolean isLow;
    public long newFreeSize;
    public long newMaxSize;
    public long newUsedSize;
    public long pss;
    public long vss;
    public long rss;
    public int threadCount;
    public String buildModel;
    public String manufacture;
    public int sdkInt;
    public boolean newIsOutOfThreshold;
    public boolean newIsOutOfMaxThreshold;
    public long newNativeAllowSize;
    public long newNativeSize;
    public long newNativeFreeSize;

    public static MemoryInfo current() {
        MemoryInfo info = new MemoryInfo();
        Map<String, Long> meminfo = readKbValues("/proc/meminfo");
        Map<String, Long> status = readKbValues("/proc/self/status");
        info.totalSize = value(meminfo, "MemTotal");
        info.freeSize = meminfo.containsKey("MemAvailable") ? value(meminfo, "MemAvailable") : value(meminfo, "MemFree");
        // Low means under a tenth free: with MemTotal 4000000, a freeSize of 399999 is low and
        // 400000 is not. A total of 0 is never low.
        info.isLow = info.totalSize > 0 && info.freeSize * 10 < info.totalSize;
        info.pss = Debug.getPss();
        info.appSize = info.pss;
        info.vss = value(status, "VmSize");
        info.rss = value(status, "VmRSS");
        // Without a Threads line, the count falls back to the active threads of the current
        // thread's group.
        info.threadCount = status.containsKey("Threads") ? (int) value(status, "Threads") : Thread.activeCount();
        Runtime runtime = Runtime.getRuntime();
        info.newMaxSize = runtime.maxMemory() / 1024;
        info.newFreeSize = runtime.freeMemory() / 1024;
        // Used is allocated minus free, taken in bytes first: 204800000 minus 51200000 is
        // 153600000 bytes, or 150000 KB.
        info.newUsedSize = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        // With a 262144 KB maximum the limits are 209715.2 and 249036.8 KB, so 210000 KB used
        // trips only the lower one.
        info.newIsOutOfThreshold = info.newUsedSize > info.newMaxSize * THRESHOLD;
        info.newIsOutOfMaxThreshold = info.newUsedSize > info.newMaxSize * MAX_THRESHOLD;
        info.newNativeAllowSize = Debug.getNativeHeapAllocatedSize() / 1024;
        info.newNativeSize = Debug.getNativeHeapSize() / 1024;
        info.newNativeFreeSize = Debug.getNativeHeapFreeSize() / 1024;
        info.buildModel = Build.MODEL;
        info.manufacture = Build.MANUFACTURER;
        info.sdkInt = Build.VERSION.SDK_INT;
        return info;
    }

    private static long value(Map<String, Long> values, String key) {
        Long v = values.get(key);
        return v == null ? 0 : v;
    }

    /** "Name:   1234 kB" lines of a /proc file, by name; unreadable files give none. */
    private static Map<String, Long> readKbValues(String path) {
        Map<String, Long> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // A line with no colon, or with one at its start, has no name and is skipped.
                if (colon <= 0) {
                    continue;
                }
                String[] parts = line.substring(colon + 1).trim().split("\\s+");
                try {
                    // Only the first token after the colon is kept, which drops the kB unit. A
                    // value that is not a number skips just that line.
                    values.put(line.substring(0, colon), Long.parseLong(parts[0]));
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (IOException ignored) {
        }
        return values;
    }
}
