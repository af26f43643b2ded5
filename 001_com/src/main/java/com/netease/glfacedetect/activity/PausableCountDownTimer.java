/*
 * Counts down on the main looper by reposting one Runnable: start sets the time left and posts the
 * first tick, and each tick reports that time, then waits one interval or whatever remains. The
 * tick after the last step calls onFinish; pause and cancel remove the pending tick, and resume
 * reposts it while time is left.
 */
package com.netease.glfacedetect.activity;

import android.os.Handler;
import android.os.Looper;

/** A count-down on the main thread that can be paused and resumed: ticks every interval, then finishes. */
abstract class PausableCountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (remaining <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(remaining);
            // Example: start(2500, 1000) reports 2500, 1500 and 500 at 0, 1000 and 2000 ms; the
            // last step shrinks to 500, so onFinish runs at 2500 ms.
            long step = Math.min(interval, remaining);
            // remaining drops before the wait, so a pause mid-step loses that step: paused 200 ms
            // after onTick(3000), resume ticks at once with 2000.
            remaining -= step;
            handler.postDelayed(this, step);
        }
    };

    PausableCountDownTimer start(long total, long interval) {
        this.remaining = total;
        this.interval = interval;
        running = true;
        // Removing any pending tick first keeps a restart from running two chains of ticks.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return this;
    }

    void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    void resume() {
        if (!running && remaining > 0) {
            running = true;
            handler.post(tick);
        }
    }

    void cancel() {
        running = false;
        // Zeroing remaining makes a later resume do nothing.
        remaining = 0;
        handler.removeCallbacks(tick);
    }

    abstract void onTick(long millisUntilFinished);

    abstract void onFinish();
}
