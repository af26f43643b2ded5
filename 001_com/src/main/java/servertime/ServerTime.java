package servertime;

import android.os.SystemClock;

/**
 * The server's clock as the app knows it: a server time (from a response's Date header) kept
 * running on the elapsed-time clock, so that changing the device clock does not move it. Until a
 * server time is set it follows the device clock.
 */
public class ServerTime {

    private static final ServerTime INSTANCE = new ServerTime();

    private long baseServerTime = System.currentTimeMillis();
    private long baseElapsedTime = SystemClock.elapsedRealtime();

    public static ServerTime getInstance() {
        return INSTANCE;
    }

    public static ServerTime get() {
        return INSTANCE;
    }

    /** @param serverTime the server's time in milliseconds */
    public synchronized void setServerTime(long serverTime) {
        baseServerTime = serverTime;
        baseElapsedTime = SystemClock.elapsedRealtime();
    }

    /** @return the server's time in milliseconds */
    public synchronized long currentTimeMillis() {
        return baseServerTime + (SystemClock.elapsedRealtime() - baseElapsedTime);
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis();
    }

    public long getCurrentTime() {
        return currentTimeMillis();
    }

    public long currentTime() {
        return currentTimeMillis();
    }

    public long getTimeMillis() {
        return currentTimeMillis();
    }

    /** @return the server's time in seconds */
    public long getServerTime() {
        return currentTimeMillis() / 1000L;
    }

    public long getSeconds() {
        return getServerTime();
    }
}
