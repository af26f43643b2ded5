package epay.npm;

import com.netease.epay.sdk.base.npm.NpmObserver;

/** Judges the network from the last request's time: fast under 300 ms. */
public class AppLogger implements NpmObserver {
    private static final long HIGH_SPEED_MS = 300;
    private volatile long lastCost = -1;

    @Override
    public void onRequest(String url, long costMillis) {
        lastCost = costMillis;
    }

    public boolean isHighSpeed() {
        return lastCost >= 0 && lastCost < HIGH_SPEED_MS;
    }
}
