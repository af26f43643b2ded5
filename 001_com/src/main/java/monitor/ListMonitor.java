package monitor;

import android.content.Context;
import android.os.SystemClock;
import android.view.Choreographer;
import android.widget.ListView;

import java.util.Locale;

/**
 * Watches how smoothly a list scrolls: while it scrolls, the frames drawn are counted, and when it
 * stops the frame rate of that scroll is shown in the monitor window.
 */
public class ListMonitor implements Choreographer.FrameCallback {
    private static final ListMonitor INSTANCE = new ListMonitor();
    private static final long IDLE_MS = 300;
    private long scrollStart;
    private long lastScroll;
    private int frames;
    private boolean counting;

    public static ListMonitor getInstance() {
        return INSTANCE;
    }

    public void attach(Context context, ListView listView) {
        listView.getViewTreeObserver().addOnScrollChangedListener(this::onScroll);
    }

    private void onScroll() {
        lastScroll = SystemClock.uptimeMillis();
        if (!counting) {
            counting = true;
            scrollStart = lastScroll;
            frames = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long now = SystemClock.uptimeMillis();
        if (now - lastScroll < IDLE_MS) {
            frames++;
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        counting = false;
        long duration = Math.max(1, now - scrollStart);
        MonitorWindow.getInstance().showText(String.format(Locale.US, "list fps %.1f", frames * 1000f / duration));
    }
}
