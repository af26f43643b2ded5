package monitor;

import android.os.Process;
import android.os.SystemClock;

/**
 * CPU use of this process in percent of all cores since the previous reading (the first reading
 * counts from process start).
 */
public class CpuManager {
    private long lastCpuMillis = 0;
    private long lastWallMillis = Process.getStartElapsedRealtime();

    public float getCpuRate() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        long cpuDelta = cpu - lastCpuMillis;
        long wallDelta = wall - lastWallMillis;
        lastCpuMillis = cpu;
        lastWallMillis = wall;
        if (wallDelta <= 0) {
            return 0f;
        }
        return cpuDelta * 100f / wallDelta / Runtime.getRuntime().availableProcessors();
    }

    /** Since Android 8 /proc/stat is closed to apps; the process's own CPU time serves both. */
    public float getCpuRateApi26() {
        return getCpuRate();
    }
}
