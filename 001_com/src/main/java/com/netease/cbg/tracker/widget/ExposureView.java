/*
 * Decides when its content is visible enough on screen and hands an exposure target to a per-view
 * or global listener. Each instance registers with ExposureTracker when it is built.
 * checkScrollExposure and the check posted by scheduleExposureCheck measure how much of the view
 * lies in its visible region. That region is the nearest scrolling ancestor or the display, less
 * an optional cover, and is empty outside the active ViewPager page. With a delay set, a visible
 * view starts a main-looper countdown and is reported only if the target is unchanged when it
 * ends.
 */
package com.netease.cbg.tracker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.tracker.R;

import app.exposure.ExposureTracker;

/**
 * 曝光监听器
 */
public class ExposureView extends FrameLayout {
    private OnExposureListener listener;
    private static OnExposureListener globalListener;
    /**
     * In the same coordinates as ExposureTracker.getScreenRect; the part of it lying over the
     * view's visible part is taken off the exposed area.
     */
    private Rect coverArea;
    private Rect visibleRectOverride;
    private boolean fullCheck;
    private boolean simpleCheck;
    private Object customTarget;

    private boolean delayCheck;
    private long delayCheckTime;
    private Handler handler;
    /**
     * Target seen by the previous scroll check; a different one re-arms reporting and cancels a
     * running countdown.
     */
    private Object lastTarget;
    /**
     * Starts at construction time, so the throttled checks ignore any call made within 100 ms of
     * creating the view.
     */
    private long lastCheckTime = SystemClock.elapsedRealtime();
    private boolean needsExposure = true; // 第一次一定要过曝光
    /**
     * True while countDownTask is posted, so it is not queued twice.
     */
    private boolean countingDown;

    public ExposureView(@NonNull Context context) {
        super(context);
        registerTracker();
    }

    public ExposureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        registerTracker();
    }

    public ExposureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerTracker();
    }

    private void registerTracker() {
        ExposureTracker.getInstance().addExposureView(this);
    }

    /**
     * Runs 100 ms later on this view's message queue; in delayed mode it can only start a
     * countdown, otherwise it may report at once.
     */
    public final void scheduleExposureCheck() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (delayCheck) {
                    tryStartCountDown();
                } else {
                    tryNotifyExposure();
                }
            }
        }, 100);
    }

    public static void setGlobalExposureListener(OnExposureListener listener) {
        globalListener = listener;
    }

    public void setOnExposureListener(OnExposureListener listener) {
        this.listener = listener;
    }

    public void setCoverArea(Rect coverArea) {
        this.coverArea = coverArea;
    }

    public void setmVisibleRect(Rect visibleRectOverride) {
        this.visibleRectOverride = visibleRectOverride;
    }

    public void setSimpleCheck(boolean simpleCheck) {
        this.simpleCheck = simpleCheck;
    }

    public void setFullCheck(boolean fullCheck) {
        this.fullCheck = fullCheck;
    }

    /**
     * Picks the region the view can be seen in: the override, an empty rect outside the active
     * ViewPager page, the screen rect of the nearest scrolling ancestor, or else the display size
     * from the origin.
     */
    private Rect getVisibleRect() {
        if (visibleRectOverride != null) {
            return visibleRectOverride;
        }
        Rect rect = new Rect();
        View parent = (View) this.getParent();
        if (!isInActivePage(this, this.getRootView())) {
            return rect;
        }

        while (true) {
            if (parent == null) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
                break;
            }

            if (parent instanceof ListView
                    || parent instanceof ScrollView
                    || parent instanceof RecyclerView
                    || parent instanceof HorizontalScrollView) {
                return ExposureTracker.getScreenRect(parent);
            }

            // 已经到跟节点
            if (parent.getParent() == parent.getRootView()) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
                break;
            }
            parent = (View) parent.getParent();
        }
        return rect;
    }

    private double area(Rect visibleRect) {
        return visibleRect.width() * visibleRect.height();
    }

    /**
     * Works from the rects' intersection. Example: view (0,0,100,200) and visible area
     * (0,100,100,1000) overlap in (0,100,100,200), which gives 10000.
     */
    private double overlapArea(Rect rect1, Rect rect2) {
        if (area(rect1) == 0 || area(rect2) == 0) {
            return 0;
        }

        Rect intersection = new Rect();
        if (intersection.setIntersect(rect1, rect2)) {
            return area(intersection);
        } else {
            return 0;
        }
    }

    /**
     * Compares the view's screen area inside the visible region, less the cover, with its whole
     * area. Example: view (0,0,100,200) and visible region (0,150,100,1000) overlap by 5000 of
     * 20000, a ratio of 0.25, so simpleCheck (0.2) passes while the default 0.5 fails.
     */
    private boolean isExposedEnough(double visibleRatio) {
        if (!isAttachedToWindow()) {
            return false;
        }

        if (!isShown()) {
            return false;
        }

        if (getParent() == null) {
            return false;
        }

        if (!getLocalVisibleRect(new Rect())) {
            return false;
        }

        Rect rect1 = ExposureTracker.getScreenRect(this);
        // 当前view所在的可视区域
        Rect visibleRect = getVisibleRect();
        //求当前view与可视区域的重叠部分
        double overlapArea = overlapArea(rect1, visibleRect);
        //根据场景不同,处理额外的覆盖区域
        if (coverArea != null) {
            // Subtracts the part of coverArea that covers this view inside the visible area.
            Rect visiblePart = new Rect();
            // The cover is clipped to the view's visible part, so cover over the off-screen part
            // of the view is not subtracted.
            if (visiblePart.setIntersect(rect1, visibleRect)) {
                overlapArea -= overlapArea(coverArea, visiblePart);
            }
        }
        if (overlapArea <= 0 || area(visibleRect) <= 0) {
            return false;
        }
        double ratio = overlapArea / area(rect1);
        if (ratio < visibleRatio) {
            return false;
        }
        return true;
    }

    /**
     * True when target is child itself or one of child's ancestors met before reaching parent;
     * reaching parent or the top gives false.
     */
    public static boolean isCoveredByPager(View child, View target, View parent) {
        if (child == parent) {
            return false;
        }
        if (child == null) {
            return false;
        }
        if (child == target) {
            return true;
        }
        return isCoveredByPager((View) child.getParent(), target, parent);
    }

    /**
     * Walks up from child. At a ViewPager with a FragmentPagerAdapter or
     * FragmentStatePagerAdapter, the page holding child must contain the current fragment's view,
     * and the pager itself is then tested the same way. The walk ends below parent.
     */
    private static boolean isInActivePage(View child, View parent) {
        View v = (View) child.getParent();
        while (v != null) {
            if (v instanceof ViewPager) {
                ViewPager pager = (ViewPager) v;
                PagerAdapter adapter = pager.getAdapter();
                Fragment fragment = null;
                if (adapter instanceof FragmentPagerAdapter) {
                    fragment = ((FragmentPagerAdapter) adapter).getItem(pager.getCurrentItem());
                } else if (adapter instanceof FragmentStatePagerAdapter) {
                    fragment = ((FragmentStatePagerAdapter) adapter).getItem(pager.getCurrentItem());
                }
                if (fragment != null) {
                    //view不在当前试图中
                    if (fragment.getView() == null) {
                        return false;
                    }
                    if (!isCoveredByPager(fragment.getView(), child, v)) {
                        return false;
                    }
                    //递归的检查本ViewPager是否也是“自己”的ViewPager中可见
                    return isInActivePage(v, parent);
                }
            }

            //没有ViewPager或者不是FragmentAdapter类型,继续向上检查
            if (v.getParent() != parent && v.getParent() instanceof View) {
                child = v;
                v = (View) v.getParent();
            } else {
                break;
            }
        }
        return true;
    }

    /**
     * Order: customTarget, then this view's tag, then the tag of the only child; with no tag and
     * zero or several children the result is null, and notifyExposure then reports nothing.
     */
    private Object resolveExposureTarget() {
        if (customTarget != null) {
            return customTarget;
        }
        Object result = getTag(R.id.TAG_TRACKER_EXPOSURE_TARGET);
        if (result != null) {
            return result;
        }
        if (getChildCount() == 1) {
            result = getChildAt(0).getTag(R.id.TAG_TRACKER_EXPOSURE_TARGET);
        }
        return result;
    }

    private boolean isVisibleForExposure() {
        double rate;
        // fullCheck is tested first, so it wins when both flags are set; with neither flag set,
        // half of the view must be visible.
        if (fullCheck) {
            // 90% 曝光
            rate = 0.9;
        } else if (simpleCheck) {
            // 20% 曝光
            rate = 0.2;
        } else {
            rate = 0.5;
        }
        return isExposedEnough(rate);
    }

    /**
     * Throttled: a call within 100 ms of the last accepted check returns without touching
     * lastCheckTime. Example: checks at 0 and 60 ms drop the second, while a check at 150 ms is
     * accepted.
     */
    private final void tryStartCountDown() {
        if (!isVisibleForExposure()) {
            return;
        }
        long delayTime = Math.abs(lastCheckTime - SystemClock.elapsedRealtime());
        if (delayTime < 100) {
            return;
        }
        lastCheckTime = SystemClock.elapsedRealtime();
        if (countingDown) {
            return;
        }
        startCountDown();
    }

    private final void tryNotifyExposure() {
        if (!isVisibleForExposure()) {
            return;
        }
        long delayTime = Math.abs(lastCheckTime - SystemClock.elapsedRealtime());
        if (delayTime < 100) {
            return;
        }
        lastCheckTime = SystemClock.elapsedRealtime();
        notifyExposure();
    }

    /**
     * The per-view listener takes precedence; the global one is used only when none is set.
     * Clearing needsExposure stops checkScrollExposure reporting again until the view is hidden or
     * the target changes.
     */
    private final void notifyExposure() {
        Object target = resolveExposureTarget();
        if (target == null) {
            return;
        }
        logDebug(target, "notifyExposure");
        needsExposure = false;
        if (listener != null) {
            listener.onExposure(this, target);
        } else {
            if (globalListener != null) {
                globalListener.onExposure(this, target);
            }
        }
    }

    /**
     * Runs on the main looper after delayCheckTime and goes through tryNotifyExposure, so the view
     * must still be visible. After tryStartCountDown, a delay under 100 ms falls inside the
     * throttle and reports nothing.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (getContext() instanceof Activity) {
                if (((Activity) ExposureView.this.getContext()).isFinishing()) {
                    return;
                }
            }
            if (lastTarget == null || lastTarget == resolveExposureTarget()) {
                logDebug(customTarget, "count down finish");
                countingDown = false;
                tryNotifyExposure();
            }
        }
    };

    public ExposureView setExposureTarget(Object target) {
        this.customTarget = target;
        needsExposure = true;
        return this;
    }

    /**
     * Reports on entering view rather than on every call, and has no 100 ms throttle. Example:
     * visibility false, true, true reports once, on the second call; a target change in between
     * re-arms it.
     */
    public final void checkScrollExposure() {
        boolean visible = isVisibleForExposure();
        Object target = resolveExposureTarget();
        if (lastTarget == null) {
            lastTarget = target;
        }
        logDebug(target, "checkScrollExposure, lastTarget==target " + (lastTarget == target) + ", visible: " + visible + " , isHidden: " + needsExposure);
        if (lastTarget != target) {
            needsExposure = true;
            lastTarget = target;
            resetCountDown();
        }
        if (visible && needsExposure) {
            if (delayCheck) {
                startCountDown();
            } else {
                notifyExposure();
            }
        }
        // A hidden view re-arms reporting for its next visible call; a visible one stays disarmed,
        // also in delayed mode while the countdown is still pending.
        needsExposure = !visible;
    }

    /**
     * Zero or negative values are ignored; a positive value turns on delayed mode and creates the
     * main-looper handler that startCountDown and resetCountDown need.
     */
    public void setDelayCheckTime(long delayCheckTime) {
        if (delayCheckTime <= 0) {
            return;
        }
        this.delayCheck = true;
        this.delayCheckTime = delayCheckTime;
        countingDown = false;
        handler = new Handler(Looper.getMainLooper());
    }

    public void startCountDown() {
        if (countingDown) {
            return;
        }
        if (handler != null) {
            logDebug(customTarget, "startCountDown");
            handler.postDelayed(countDownTask, delayCheckTime);
            countingDown = true;
        }
    }

    public void resetCountDown() {
        if (!countingDown) {
            return;
        }
        if (handler != null) {
            logDebug(lastTarget, "resetCountDown");
            handler.removeCallbacks(countDownTask);
            countingDown = false;
        }
    }

    // 调试日志，当前为空实现
    private void logDebug(Object target, String msg) {
    }

    public interface OnExposureListener {
        void onExposure(ExposureView view, Object target);
    }
}
