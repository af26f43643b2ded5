/*
 * Base activity that times its own page lifecycle and adapts to dark mode and skinned resources.
 * An enter time, stamped into each outgoing intent by startActivityForResult or else read from the
 * clock on first use, is handed to PageLoadTimer by startPageTrace, pausePageTrace and
 * stopPageTrace, which record the init, request and render costs against the decor view on the
 * main thread. onCreate and onResume store start times that onPostCreate and onPostResume pass to
 * AnrMonitor, and the page start time set in onCreate gives the stay duration reported from
 * onDestroy. Most methods first let the static thunder hook take the call: when thunder is set and
 * canDrop accepts the method's id, drop supplies the result and the body is skipped.
 */
package com.netease.cbg.activities;

import tracking.ClickEvent;
import app.tracking.RequestEvent;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import app.event.BaseLogEvent;
import app.darkmode.DarkModeManager;
import skin.SkinViewRegistry;
import resource.CbgResources;

import com.netease.cbg.R;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.monitor.AnrMonitor;
import com.netease.cbg.monitor.PageJankMonitor;
import com.netease.cbg.monitor.PageLoadTimer;
import com.netease.cbg.monitor.TimeSource;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.UiUtil2;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.BaseActivity;
import com.netease.cbgbase.swipe.SwipeIntentUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.HomeActivity;

import java.util.Map;

/**
 * Serves as its own TimeSource through getTime2, so page timing always refers to this activity's
 * enter time.
 */
public class CbgBaseActivity0  extends BaseActivity implements TimeSource {
    /**
     * Static hook checked at the top of most methods; while it is null every method runs its own
     * body.
     */
    public static Thunder thunder;
    /**
     * Attached in onResume and detached in onPause, so it only watches frames while the page is in
     * the foreground.
     */
    public final PageJankMonitor jankMonitor = new PageJankMonitor();
    /**
     * Whole seconds between onCreate and onDestroy, written by reportPageStay and reset to 0 in
     * onCreate.
     */
    protected long stayDuration;
    /**
     * -1 means not yet resolved; getTime2 fills it on first call and afterwards returns the stored
     * value.
     */
    protected long enterTime = -1L;
    /**
     * Returns the page's enter time on the elapsedRealtime clock. For example, if the previous
     * page launched this one at 5000, the extra holds 5000 and every later call returns 5000 even
     * if the page was created at 5300; without the extra, the first call's clock reading is kept.
     */
    @Override
    public long getTime2() {

        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12885)) {
            return ((Long) ThunderUtil.drop(new Object[0], null, this, thunder, false, 12885)).longValue();
        }
        ThunderUtil.canTrace(12885);
        // Prefer the time stamped by the launching activity, else fall back to now
        if (enterTime == -1
                && (enterTime = getIntent().getLongExtra("intent_to_enter_time", -1L)) == -1) {
            enterTime = SystemClock.elapsedRealtime();
        }
        return enterTime;
    }


    /**
     * On each ACTION_DOWN, hides the keyboard and clears focus when the touch lands outside the
     * focused edit text, and asks EventTracker to schedule a refresh; the event is then passed to
     * super unless the hook took the call.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] clsArr = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, clsArr, this, thunder, false, 12899)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{ev}, clsArr, this, thunder, false, 12899)).booleanValue();
            }
        }
        ThunderUtil.canTrace(12899);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (UiUtil2.isTouchOutsideEditText(view, ev)) {
                hideKeyBoard();
                view.clearFocus();
            }
            EventTracker.getInstance().scheduleRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Supplies the delegate from SkinAppCompatDelegateImpl for this activity in place of the
     * default AppCompat delegate.
     */
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12900)) {
            return (AppCompatDelegate) ThunderUtil.drop(new Object[0], null, this, thunder, false, 12900);
        }
        ThunderUtil.canTrace(12900);
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * Computes whole seconds since pageStartTime; integer division truncates, so 125900 ms of stay
     * gives 125. A duration event is tracked only when getExtraStatParams returns a map, and the
     * base version returns null, so nothing is sent unless a subclass overrides it.
     */
    private void reportPageStay() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12890)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12890);
            return;
        }
        ThunderUtil.canTrace(12890);
        stayDuration = (SystemClock.elapsedRealtime() - pageStartTime) / 1000;
        Map<String, String> params = getExtraStatParams();
        if (params != null) {
            BaseLogEvent baseLogEvent = new BaseLogEvent("duration", "页面停留时长", true);
            baseLogEvent.putString("dur", String.valueOf(stayDuration));
            baseLogEvent.addStringParams(params);
            EventTracker.getInstance().track(baseLogEvent);
        }
    }

    /**
     * Subclass hook: returning any map, even an empty one, turns on the stay-duration event and
     * merges these entries into it.
     */
    protected Map<String, String> getExtraStatParams() {
        return null;
    }

    /**
     * Set in onCreate after super.onCreate; reportPageStay measures from here.
     */
    private long pageStartTime;

    /**
     * Each call reads super.getResources() afresh, so a replaced base instance is passed to
     * CbgResources.wrap together with the earlier wrapper; callers receive the wrapper rather than
     * the base object.
     */
    @Override
    public Resources getResources() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12903)) {
            return (Resources) ThunderUtil.drop(new Object[0], null, this, thunder, false, 12903);
        }
        ThunderUtil.canTrace(12903);
        Resources resources = super.getResources();
        // Keep one wrapper and refresh it against the current base resources
        if (wrappedResources == null) {
            wrappedResources = new CbgResources(resources);
        } else {
            wrappedResources = CbgResources.wrap(wrappedResources, resources);
        }
        return wrappedResources;
    }

    /**
     * Main-thread target posted by startPageTrace. It re-checks isFinishing and isDestroyed
     * because the page may have closed while the post waited in the queue, then records the init
     * cost.
     */
    private void traceAttachDecor() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12906)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12906);
            return;
        }
        ThunderUtil.canTrace(12906);
        if (!isFinishing() && !isDestroyed()) {
            View decor = getWindow().getDecorView();
            PageLoadTimer.Companion.recordInitCost(decor, getTime2());
        }
    }

    /**
     * Lets DarkModeManager compare newConfig with the system dark setting; only its success
     * callback recreates the activity so the views are rebuilt under the new theme, while start
     * and failure do nothing.
     */
    protected void recreateIfThemeChanged(Configuration newConfig) {
        if (thunder != null) {
            Class[] clsArr = {Configuration.class};
            if (ThunderUtil.canDrop(new Object[]{newConfig}, clsArr, this, thunder, false, 12889)) {
                ThunderUtil.dropVoid(new Object[]{newConfig}, clsArr, this, thunder, false, 12889);
                return;
            }
        }
        ThunderUtil.canTrace(12889);
        DarkModeManager.INSTANCE.followSystemDarkConfig(this, newConfig, new SkinViewRegistry.ThemeCallback() {
            public static Thunder thunder;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13724)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13724);
                    return;
                }
                ThunderUtil.canTrace(13724);
                // recreate() here is the activity's, since the anonymous callback has no method of
                // that name.
                recreate();
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    /**
     * Main-thread target posted by stopPageTrace; after the same state check it records the render
     * cost.
     */
    private void traceResumeDecor() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12904)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12904);
            return;
        }
        ThunderUtil.canTrace(12904);
        if (!isFinishing() && !isDestroyed()) {
            View decor = getWindow().getDecorView();
            PageLoadTimer.Companion.recordRenderCost(decor, getTime2());
        }
    }

    /**
     * Main-thread target posted by pausePageTrace; after the same state check it records the
     * request cost.
     */
    private void traceStopDecor() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12905)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12905);
        } else {
            ThunderUtil.canTrace(12905);
            if (!isFinishing() && !isDestroyed()) {
                View decor = getWindow().getDecorView();
                PageLoadTimer.Companion.recordRequestCost(decor, getTime2());
            }
        }
    }

    /**
     * After the default back handling, stores the current ClickEvent as RequestEvent's trace
     * action.
     */
    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12902)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12902);
            return;
        }
        ThunderUtil.canTrace(12902);
        super.onBackPressed();
        RequestEvent.setTraceAction(ClickEvent.Companion.getCurrent());
    }

    /**
     * Order matters: super runs first, then the app-wide dark flag is set from the uiMode bits
     * picked by the 48 mask equalling 32, and only then does recreateIfThemeChanged decide whether
     * to rebuild the page.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (thunder != null) {
            Class[] clsArr = {Configuration.class};
            if (ThunderUtil.canDrop(new Object[]{newConfig}, clsArr, this, thunder, false, 12888)) {
                ThunderUtil.dropVoid(new Object[]{newConfig}, clsArr, this, thunder, false, 12888);
                return;
            }
        }
        ThunderUtil.canTrace(12888);
        super.onConfigurationChanged(newConfig);
        DarkModeManager.INSTANCE.setAppDarkMode((newConfig.uiMode & 48) == 32);
        recreateIfThemeChanged(newConfig);
    }

    /**
     * createStartTime is taken before super.onCreate so the later slow-function check covers the
     * whole creation chain. Outside test builds, dark mode is applied before super.onCreate, ahead
     * of any layout set by super or subclass code.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArr = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 12878)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 12878);
                return;
            }
        }
        ThunderUtil.canTrace(12878);
        createStartTime = SystemClock.elapsedRealtime();
        if (!BuildType.isTest()) {
            DarkModeManager.INSTANCE.applyActivityDarkMode(this);
        }
        super.onCreate(savedInstanceState);
        CrashReportManager.addLog(getClass().getSimpleName() + ".onCreate");
        pageStartTime = SystemClock.elapsedRealtime();
        stayDuration = 0;
    }

    /**
     * Logs the destroy for crash reports, then reports the stay measured up to this moment.
     */
    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12881)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12881);
            return;
        }
        ThunderUtil.canTrace(12881);
        super.onDestroy();
        CrashReportManager.addLog(getClass().getSimpleName() + ".onDestroy");
        reportPageStay();
    }

    /**
     * Pairs with onResume: the jank monitor is detached each time the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12894)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12894);
            return;
        }
        ThunderUtil.canTrace(12894);
        super.onPause();
        jankMonitor.detach(this);
    }

    /**
     * Runs after the full onCreate chain, so the slow-function check spans from createStartTime
     * through any subclass onCreate; HomeActivity is allowed 400 and other pages 200. Then the
     * content view gets the adaptive gray background and the system bars are styled.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArr = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 12880)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 12880);
                return;
            }
        }
        ThunderUtil.canTrace(12880);
        AnrMonitor.INSTANCE.reportSlowFunction(createStartTime, this instanceof HomeActivity ? 400L : 200L, getClass().getName() + ".onCreate");
        super.onPostCreate(savedInstanceState);
        View androidContentLayout = findViewById(android.R.id.content);
        if (androidContentLayout != null) {
            androidContentLayout.setBackgroundResource(DarkModeManager.INSTANCE.getAdaptiveResource(R.color.contentGrayColor));
        }
        // Pages opened in dialog mode get status-bar dark mode off and keep their navigation bar
        // color; other pages set status-bar dark mode to the opposite of the dark-mode state and
        // color the navigation bar to match the content.
        if (!SwipeIntentUtils.isDialogMode(getIntent())) {
            DarkModeManager darkModeManager = DarkModeManager.INSTANCE;
            UiUtil2.setStatusBarDarkMode(this, !darkModeManager.isDarkModeEnabled(this));
            getWindow().setNavigationBarColor(darkModeManager.getAdaptiveColor(R.color.contentAreaColor));
            return;
        }
        UiUtil2.setStatusBarDarkMode(this, false);
    }

    /**
     * Checks the span from resumeTime, taken before super.onResume, to this point against a limit
     * of 100, so subclass onResume work is included.
     */
    @Override
    protected void onPostResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12879)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12879);
            return;
        }
        ThunderUtil.canTrace(12879);
        AnrMonitor.INSTANCE.reportSlowFunction(resumeTime, 100L, getClass().getName() + ".onResume");
        super.onPostResume();
    }

    /**
     * resumeTime is taken before super.onResume so onPostResume measures the whole resume chain.
     */
    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12893)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12893);
            return;
        }
        ThunderUtil.canTrace(12893);
        resumeTime = SystemClock.elapsedRealtime();
        super.onResume();
        jankMonitor.attach(this);
    }

    /**
     * Same trace-action update as onBackPressed, followed by EventTracker.trackAppLaunch.
     */
    @Override
    public void onSwipeBackPreFinish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12901)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12901);
            return;
        }
        ThunderUtil.canTrace(12901);
        super.onSwipeBackPreFinish();
        RequestEvent.setTraceAction(ClickEvent.Companion.getCurrent());
        EventTracker.getInstance().trackAppLaunch();
    }

    /**
     * Stamps the launch moment into the intent, and the started page reads it back in getTime2 if
     * it extends this class, so its load timing starts at the launch rather than at its own
     * creation. A null intent skips the stamp and is passed to super unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (thunder != null) {
            Class[] clsArr = {Intent.class, Integer.TYPE, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{intent, new Integer(requestCode), options}, clsArr, this, thunder, false, 12886)) {
                ThunderUtil.dropVoid(new Object[]{intent, new Integer(requestCode), options}, clsArr, this, thunder, false, 12886);
                return;
            }
        }
        ThunderUtil.canTrace(12886);
        if (intent != null) {
            intent.putExtra("intent_to_enter_time", SystemClock.elapsedRealtime());
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * True only when AppContext reports this very instance as the top activity.
     */
    public boolean isTopActivity() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12891)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 12891)).booleanValue();
        }
        ThunderUtil.canTrace(12891);
        return AppContext.getInstance().getTopActivity() == this;
    }

    @Override
    protected void setupToolbar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12887)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12887);
            return;
        }
        ThunderUtil.canTrace(12887);
        super.setupToolbar();
    }

    /**
     * On the main thread it passes the enter time from getTime2 to recordInitCost directly; from
     * other threads it posts traceAttachDecor, which also checks that the page is still alive. All
     * three trace methods pass the same enter time.
     */
    public void startPageTrace() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12882)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12882);
            return;
        }
        ThunderUtil.canTrace(12882);
        if (ThreadUtils.isMainThread()) {
            View decor = getWindow().getDecorView();
            PageLoadTimer.Companion.recordInitCost(decor, getTime2());
            return;
        }
        ThreadUtils.getMainHandler().post(new Runnable() {
            public void run() {
                traceAttachDecor();
            }
        });
    }

    /**
     * Same thread split as startPageTrace, with traceResumeDecor as the posted target.
     */
    public void stopPageTrace() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12884)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12884);
        } else {
            ThunderUtil.canTrace(12884);
            // Stopping a page trace (the data is on screen) records the render cost.
            if (ThreadUtils.isMainThread()) {
                View decor = getWindow().getDecorView();
                PageLoadTimer.Companion.recordRenderCost(decor, getTime2());
                return;
            }
            ThreadUtils.getMainHandler().post(new Runnable() {
                public void run() {
                    traceResumeDecor();
                }
            });
        }
    }

    /**
     * Same thread split as startPageTrace, with traceStopDecor as the posted target.
     */
    public void pausePageTrace() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12883)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12883);
            return;
        }
        ThunderUtil.canTrace(12883);
        // Pausing a page trace (the response has arrived) records the request cost.
        if (ThreadUtils.isMainThread()) {
            View decor = getWindow().getDecorView();
            PageLoadTimer.Companion.recordRequestCost(decor, getTime2());
            return;
        }
        ThreadUtils.getMainHandler().post(new Runnable() {
            public void run() {
                traceStopDecor();
            }
        });
    }

    /**
     * String concatenation turns the CharSequence into a String before it is shown with the
     * activity's context.
     */
    public void showToastText(CharSequence text) {
        if (thunder != null) {
            Class[] clsArr = {CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{text}, clsArr, this, thunder, false, 12892)) {
                ThunderUtil.dropVoid(new Object[]{text}, clsArr, this, thunder, false, 12892);
                return;
            }
        }
        ThunderUtil.canTrace(12892);
        ToastUtils.showToastText(getContext(), "" + text);
    }

    /**
     * Shows the message as a centered toast through ToastUtils, not as a dialog.
     */
    protected void showAlert(String message) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{message}, clsArr, this, thunder, false, 12898)) {
                ThunderUtil.dropVoid(new Object[]{message}, clsArr, this, thunder, false, 12898);
                return;
            }
        }
        ThunderUtil.canTrace(12898);
        ToastUtils.showCenterToast(this, message);
    }

    protected void showToast(String message) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{message}, clsArr, this, thunder, false, 12895)) {
                ThunderUtil.dropVoid(new Object[]{message}, clsArr, this, thunder, false, 12895);
                return;
            }
        }
        ThunderUtil.canTrace(12895);
        ToastUtils.showToastText(this, message);
    }

    /**
     * Shows msg only when more than interval has passed since the last throttled toast. For
     * example, with interval 2000 and the last toast at 10000, a call at 11500 is dropped (1500 is
     * not greater than 2000), while a call at 12100 shows and moves lastToastTime to 12100.
     * Dropped messages are not queued.
     */
    protected void showToastThrottled(String msg, long interval) {
        if (thunder != null) {
            Class[] clsArr = {String.class, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{msg, new Long(interval)}, clsArr, this, thunder, false, 12896)) {
                ThunderUtil.dropVoid(new Object[]{msg, new Long(interval)}, clsArr, this, thunder, false, 12896);
                return;
            }
        }
        ThunderUtil.canTrace(12896);
        if (SystemClock.elapsedRealtime() - this.lastToastTime > interval) {
            showToast(msg);
            this.lastToastTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Cached CbgResources wrapper that getResources reuses across calls.
     */
    private Resources wrappedResources;

    /**
     * Starts at 0, so the first throttled toast shows once the clock exceeds interval.
     */
    private long lastToastTime;

    /**
     * Set in onResume, read in onPostResume.
     */
    private long resumeTime;

    /**
     * Set at the start of onCreate, read in onPostCreate.
     */
    private long createStartTime;

    /**
     * Callback for activity results; note the argument order data, requestCode, resultCode.
     */
    public interface ActivityResultListener {
        void onActivityResult(Intent data, int requestCode, int resultCode);
    }

    /**
     * Delivers result data to a given ActivityResultListener.
     */
    public interface ActivityResultDispatcher {
        void dispatchResult(ActivityResultListener listener, Intent data);
    }

}
