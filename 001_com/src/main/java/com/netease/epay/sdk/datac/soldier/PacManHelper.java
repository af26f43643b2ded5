package com.netease.epay.sdk.datac.soldier;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the SDK's telemetry records. Each goes past its interceptor, then waits in a bounded
 * queue; the collection server is the maker's and not reached from here.
 */
public class PacManHelper {
    private static final int KEPT = 100;
    private static final List<Watch> eaten = new ArrayList<>();

    private PacManHelper() {
    }

    public static void eat(Watch watch) {
        if (watch == null) {
            return;
        }
        if (watch.interceptor != null) {
            watch.interceptor.intercept(watch, watch.interceptParams);
        }
        synchronized (eaten) {
            if (eaten.size() >= KEPT) {
                eaten.remove(0);
            }
            eaten.add(watch);
        }
    }

    /** The records kept so far, oldest first. */
    public static List<Watch> eaten() {
        synchronized (eaten) {
            return new ArrayList<>(eaten);
        }
    }
}
