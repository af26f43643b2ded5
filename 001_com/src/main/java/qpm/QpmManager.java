/*
 * Samples memory once a minute on the main looper and counts frames through Choreographer
 * callbacks. Each reading goes to the message listener as a Message whose what is its type. init
 * must run once to start both loops and to register an activity lifecycle hook. That hook tracks
 * the resumed activity, which the crash handler passes to the issue listener and which
 * MonitorWindow is attached to. The setters only change fields that are read at each sample, so
 * they take effect on the next tick.
 */
package qpm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Choreographer;

import model.MemoryInfo;
import monitor.MonitorWindow;

/**
 * The performance monitor: while enabled it sends a RAM record ({@link MemoryInfo}, type 3) each
 * minute, up to the RAM sample count (none set: no limit), and the frame rate over each run of
 * the FPS sample count frames (a String, type 1), to the message listener; an uncaught exception
 * goes to the issue listener with the resumed activity before the process' own handler.
 */
public class QpmManager {
    public static final int TYPE_FPS = 1;
    public static final int TYPE_RAM = 3;
    private static final long RAM_INTERVAL_MS = 60_000;
    private static final QpmManager INSTANCE = new QpmManager();

    public interface IssueListener {
        void onScreenIssue();

        void onCrash(Activity activity, String crash);

        void onAlbumIssue();
    }

    public interface OnMessageListener {
        void onMessage(int type, Message message);
    }

    public boolean testMode;
    private boolean debug;
    private boolean traceEnabled;
    private boolean blockLogEnabled;
    private boolean fpsEnabled;
    private boolean ramEnabled;
    private int fpsSampleCount = 60;
    private int ramSampleCount;
    private int ramRecords;
    private int frames;
    private long firstFrameNanos;
    private IssueListener issueListener;
    private OnMessageListener messageListener;
    private Activity resumed;
    private boolean started;
    /**
     * Runs sampleRam on the main thread and is the target of each sent Message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Choreographer.FrameCallback frameCallback = this::onFrame;

    public static QpmManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public QpmManager setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
        return this;
    }

    public QpmManager setBlockLogEnabled(boolean enabled) {
        blockLogEnabled = enabled;
        return this;
    }

    public QpmManager setFpsEnabled(boolean enabled) {
        // Turning FPS back on after init restarts the frame loop, which stops posting itself while
        // FPS is off; removing the callback first keeps it from being posted twice.
        if (enabled && !fpsEnabled && started) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
        fpsEnabled = enabled;
        return this;
    }

    public QpmManager setRamEnabled(boolean enabled) {
        ramEnabled = enabled;
        return this;
    }

    public QpmManager setFpsSampleCount(int count) {
        fpsSampleCount = count;
        return this;
    }

    public QpmManager setRamSampleCount(int count) {
        ramSampleCount = count;
        return this;
    }

    public QpmManager setIssueListener(IssueListener listener) {
        issueListener = listener;
        return this;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        messageListener = listener;
    }

    /** Starts the samplers once; the switches are read at each sample, so later settings apply. */
    public QpmManager init(Context context) {
        // A second init returns at once, so the hooks and the loops are installed only once.
        if (started) {
            return this;
        }
        started = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Lifecycle());
        // The earlier default handler still runs after the issue listener, so the process's usual
        // crash handling is kept.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (issueListener != null && resumed != null) {
                issueListener.onCrash(resumed, Log.getStackTraceString(error));
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        // The RAM loop keeps running even while RAM sampling is off, and it checks the switch at
        // each tick.
        handler.postDelayed(this::sampleRam, RAM_INTERVAL_MS);
        if (fpsEnabled) {
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
        return this;
    }

    private void sampleRam() {
        // A sample count of zero or less means no limit. Otherwise, with a count of 5, records
        // stop after the fifth sample while the loop keeps running.
        if (ramEnabled && (ramSampleCount <= 0 || ramRecords < ramSampleCount)) {
            ramRecords++;
            send(TYPE_RAM, MemoryInfo.current());
        }
        handler.postDelayed(this::sampleRam, RAM_INTERVAL_MS);
    }

    private void onFrame(long frameTimeNanos) {
        if (!fpsEnabled) {
            frames = 0;
            return; // frames are watched only while FPS sampling is on
        }
        // With a count of zero or less no rate is measured, but the loop keeps going.
        if (fpsSampleCount <= 0) {
            frames = 0;
        } else if (frames == 0) {
            firstFrameNanos = frameTimeNanos;
            frames = 1;
        } else if (++frames > fpsSampleCount) {
            float seconds = (frameTimeNanos - firstFrameNanos) / 1e9f;
            send(TYPE_FPS, String.valueOf(Math.round((frames - 1) / seconds)));
            // The frame that ends a run does not start the next one; the next run begins at the
            // following frame.
            frames = 0;
        }
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    private void send(int type, Object obj) {
        if (messageListener != null) {
            // The Message comes from the pool, with the handler as its target and the type as its
            // what.
            messageListener.onMessage(type, Message.obtain(handler, type, obj));
        }
    }

    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
            MonitorWindow.getInstance().attach(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the activity still recorded is cleared, so a pause that arrives after another
            // activity has resumed does not wipe out the new one.
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
