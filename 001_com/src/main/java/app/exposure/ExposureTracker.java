/*
 * Keeps a process-wide registry of ExposureView objects, held through weak references so that
 * registering does not keep a view alive. Views join through addExposureView; stopExposuresFor and
 * startExposuresFor then walk the registry for one Context, calling scheduleExposureCheck or
 * checkScrollExposure on matching views and pruning cleared references in the same pass. All
 * access to the list is guarded by synchronizing on the list itself.
 */
package app.exposure;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.netease.cbg.tracker.R;
import com.netease.cbg.tracker.widget.ExposureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExposureTracker {

    private static ExposureTracker instance;

    private List<WeakReference<ExposureView>> trackedViews = new ArrayList<>();

    public static ExposureTracker getInstance() {
        if (instance == null) {
            instance = new ExposureTracker();
        }
        return instance;
    }

    public void addExposureView(ExposureView view) {
        synchronized (trackedViews) {
            trackedViews.add(new WeakReference<ExposureView>(view));
        }
    }

    public void stopExposures(Context context) {
        // A null contextView skips the pager test, so every tracked view of this context gets
        // scheduleExposureCheck.
        stopExposuresFor(context, null);
    }

    public void stopExposuresFor(Context context, View contextView) {
        List<WeakReference<ExposureView>> removeRefs = new ArrayList<>();
        synchronized (trackedViews) {
            Iterator<WeakReference<ExposureView>> iterator = trackedViews.iterator();
            while (iterator.hasNext()) {
                WeakReference<ExposureView> ref = iterator.next();
                ExposureView view = ref.get();
                // Cleared references are gathered and removed after the loop, because removing
                // from the list while its iterator is in use would throw
                // ConcurrentModificationException.
                if (view == null) {
                    removeRefs.add(ref);
                    continue;
                }
                // Contexts are compared by identity, so only views created with this exact Context
                // object are touched.
                if (view.getContext() != context) {
                    continue;
                }
                if (contextView == null || ExposureView.isCoveredByPager(view, contextView, view.getRootView())) {
                    view.scheduleExposureCheck();
                }
            }
            trackedViews.removeAll(removeRefs);
        }
    }

    public void startExposuresFor(Context context, View contextView) {
        List<WeakReference<ExposureView>> removeRefs = new ArrayList<>();
        synchronized (trackedViews) {
            Iterator<WeakReference<ExposureView>> iterator = trackedViews.iterator();
            while (iterator.hasNext()) {
                WeakReference<ExposureView> ref = iterator.next();
                ExposureView view = ref.get();
                if (view == null) {
                    removeRefs.add(ref);
                    continue;
                }
                if (view.getContext() != context) {
                    continue;
                }
                if (contextView == null || ExposureView.isCoveredByPager(view, contextView, view.getRootView())) {
                    view.checkScrollExposure();
                }
            }
            trackedViews.removeAll(removeRefs);
        }
    }

    public void setExposureTarget(View view, Object exposure) {
        // The object is stored as a view tag under R.id.TAG_TRACKER_EXPOSURE_TARGET, so it lives
        // as long as the view does.
        view.setTag(R.id.TAG_TRACKER_EXPOSURE_TARGET, exposure);
    }


    /**
     * Example: a 100x50 view whose top-left corner is at screen (10, 20) gives Rect(10, 20, 110,
     * 70).
     */
    public static Rect getScreenRect(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return new Rect(locations[0], locations[1],
                locations[0] + view.getWidth(),
                locations[1] + view.getHeight());
    }
}
