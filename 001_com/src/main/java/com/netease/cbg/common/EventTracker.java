/*
 * Collects the app's analytics events through one lazily created tracker that enriches each event
 * with time, device, build, login, product and page parameters and hands it to a TraceUploader for
 * storage and upload. When it is built, it wires itself into click tracing (TreeClickReporter),
 * dialog show, dismiss and button callbacks (DialogManager), activity lifecycle tracking through
 * PageTracker, and a remotely configured LogFilter. Event calls such as track, trackPopupEvent and
 * the exception helpers pass through trackEvent into doTrack, which clones the event, merges
 * common parameters and page data, and sends it to dispatchLog. Popups are followed by storing a
 * PopupLog on the dialog's decor view when it opens and reusing that object when it closes to
 * compute how long it was shown. When construction leaves no reporter, getInstance hands out a
 * NoopEventTracker instead.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.netease.cbg.BaseApp;
import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.UpgradeHelper;
import com.netease.cbg.kylin.Kylin;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.Server;
import com.netease.cbg.module.collect.CollectVersionHelper;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.react.helper.CbgRnValuableHelper;
import com.netease.cbg.react.setting.ReactSetting;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.tree.TreeClickReporter;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.ViewFragmentFinder;
import com.netease.cbg.widget.LoadingDialog;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.dialog.DialogManager;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.model.LoginRole;

import app.AppGlobals;
import servertime.ServerTime;
import dranera.MainThreadErrorCatcher;
import app.event.AppErrorEvent;
import app.event.BaseLogEvent;
import filter.LogFilter;

import analytics.AnalyticsTracker;
import app.logdb2.LogDbConfig;
import app.staticfile.StaticFileManager;
import app.trace.TraceUploader;
import tracking.ClickEvent;
import app.tracking.PageVisitAction;
import app.tracking.PopupLog;
import app.tracking.RequestEvent;
import app.tracking.TrackingEvents;
import tree.click.ViewTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventTracker implements AnalyticsTracker {
    /**
     * Identifier sent as session_id through getDeviceInfo with events tracked by doTrack; it
     * starts as a random UUID per tracker instance and is replaced by checkSessionTimeout after a
     * long gap between touches.
     */
    private String sessionId = UUID.randomUUID().toString();
    public static String propsEquipType = "props_equip";

    /**
     * When non-null, methods that open with a canDrop check pass their arguments and their own
     * numeric id to ThunderUtil.canDrop; on true they return the result of ThunderUtil.drop or
     * dropVoid instead of running their body, otherwise they call canTrace with the same id and
     * continue.
     */
    public static Thunder thunder;
    private Context context;
    private TraceUploader reporter;
    /**
     * Holds the per-activity page visit records (page id, page session id, referer) that
     * getPageInfo, getPageIdByActivity and the page lifecycle methods read and update; created and
     * registered for lifecycle callbacks in initialize.
     */
    private PageTracker pageHelper;
    private String fingerprint;
    private String versionCode;
    private String versionCodeShort;
    /**
     * LogFilter added to the reporter in initialize; updateDialogConfig pushes the latest
     * logFilterConfig string into it whenever that config changes.
     */
    private LogFilter listener = new LogFilter();
    private String source;

    /**
     * Leaves context, reporter and pageHelper null and skips initialize; within this class it is
     * reached through NoopEventTracker's constructor.
     */
    private EventTracker() {
    }

    /**
     * Per-thread nesting counter for doTrack, so tracking that re-enters itself on one thread is
     * cut off without affecting other threads; null means this thread has not tracked yet.
     */
    private ThreadLocal<Integer> traceDepth = new ThreadLocal<>();

    /**
     * Static cache of the formatted last-open date, filled by the first getBaseInfo call in the
     * process and reused afterwards, while the raw timestamp is read fresh on each call.
     */
    private static String appLastOpenDate;

    /**
     * Builds the shared tracker with full initialization on first use; it returns null when
     * initialization ended without a reporter, and getInstance turns that null into a
     * NoopEventTracker.
     */
    private static LazyValue<EventTracker> instance = new LazyValue<EventTracker>() {

        @Override
        protected EventTracker init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16734)) {
                return (EventTracker) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16734);
            }
            ThunderUtil.canTrace(16734);
            EventTracker tracker = new EventTracker(true);
            if (tracker.getReporter() == null) {
                return null;
            }
            return tracker;
        }
    };

    /**
     * Implemented by a fragment or activity that wants to add its own parameters to events raised
     * from its views; fillPageParams asks the fragment owning the view and the view's activity,
     * and a null return adds nothing.
     */
    public static interface PageParamProvider {
        @Nullable
        Map<String, String> getPageParams(BaseLogEvent event);
    }

    /**
     * With init true the context comes from CbgApp and initialize runs; an exception there is
     * reported rather than thrown, so the object can end up partly set up, which the LazyValue
     * detects by checking for a reporter.
     */
    private EventTracker(boolean init) {
        if (init) {
            context = CbgApp.getContext();
            try {
                initialize();
            } catch (Exception exp) {
                CrashReportManager.reportException(exp);
            }
        }
    }

    /**
     * Two timestamps per call: "time" is ServerTime's current time formatted by the reporter, and
     * "local_time" is the reporter's own current time string; both need the reporter, so this only
     * works after initialize created it.
     */
    private Map<String, String> getTimeParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16862)) {
            return (Map<String, String>) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16862);
        }
        ThunderUtil.canTrace(16862);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("time", reporter.formatTime(ServerTime.getInstance().getCurrentTime()));
        map.put("local_time", reporter.currentTime());
        return map;
    }

    /**
     * Resolves the activity hosting a view through ViewTracker and falls back to the activity
     * AppContext reports as current, so an event whose view cannot be traced is still attributed
     * to the foreground page.
     */
    public static Activity findActivity(View view) {
        if (thunder != null) {
            Class[] param = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, param, null, thunder, true, 16881)) {
                return (Activity) ThunderUtil.drop(new Object[]{view}, param, null, thunder, true, 16881);
            }
        }
        ThunderUtil.canTrace(16881);
        Activity activity = ViewTracker.tracker.findActivity(view);
        if (activity == null) {
            activity = AppContext.getInstance().getCurrentActivity();
        }
        return activity;
    }

    /**
     * Order matters: identity and version strings are read first, then the reporter is created and
     * initialised before setUploadEnabled, addFilter and any later getTimeParams use it. If an
     * earlier step throws, the constructor catches it, reporter stays null and the singleton falls
     * back to a NoopEventTracker.
     */
    private void initialize() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16821)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16821);
            return;
        }
        ThunderUtil.canTrace(16821);
        fingerprint = CbgAppUtil.getPhoneSerial(context);
        versionCode = String.valueOf(AppUtils.getVersionCode(context));
        versionCodeShort = String.valueOf(AppUtils.getMajorVersionCode(context));
        ExposureHelper.INSTANCE.init();
        reporter = new TraceUploader();
        // The LogDbConfig's table name is taken from the traceUrl value of the global manual
        // center config; if reading that value throws, the stack trace is printed and an empty
        // string is used.
        reporter.init(context, new LogDbConfig(context) {
            @Override
            public String getTableName() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16737)) {
                    return (String) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16737);
                }
                ThunderUtil.canTrace(16737);
                try {
                    return GlobalManualCenterConfig.getInstance().traceUrl.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });
        // Upload is switched on as soon as the reporter is initialised, through the same reporter
        // config flag that setUploadEnabled controls later.
        setUploadEnabled(true);
        registerClickListener();
        pageHelper = new PageTracker();
        // The PageTracker registers activity lifecycle callbacks on the application context so
        // page records exist before page ids are looked up for events.
        pageHelper.registerLifecycleCallbacks(context);
        registerDialogListeners();
        reporter.addFilter(listener);
        // Each change to logFilterConfig triggers onConfigUpdated, which reloads the filter rules
        // from the current config string.
        GlobalManualCenterConfig.getInstance().logFilterConfig.observe(text -> onConfigUpdated(text));
    }

    /**
     * Hooks DialogManager so dialogs it reports produce popup open and close events, and their
     * positive and negative buttons produce popup click events.
     */
    private void registerDialogListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16823)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16823);
            return;
        }
        ThunderUtil.canTrace(16823);
        DialogManager.getInstance().setStateListener(new DialogManager.DialogStateListener() {
            @Override
            public void onDismiss(final Dialog dialog) {
                if (thunder != null) {
                    Class[] param = {Dialog.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog}, param, this, thunder, false, 16268)) {
                        ThunderUtil.dropVoid(new Object[]{dialog}, param, this, thunder, false, 16268);
                        return;
                    }
                }
                ThunderUtil.canTrace(16268);
                // Null dialogs and LoadingDialog instances are skipped in both callbacks, so
                // loading dialogs produce no popup events through this path.
                if (dialog == null || (dialog instanceof LoadingDialog)) {
                    return;
                }
                // The decor view is touched on the main thread; when the callback arrives on
                // another thread the work is posted to the main handler, so the close event is
                // tracked after the callback has already returned.
                if (ThreadUtils.isMainThread()) {
                    EventTracker.this.dismissPopup(dialog.getWindow().getDecorView());
                } else {
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16935)) {
                                ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16935);
                                return;
                            }
                            ThunderUtil.canTrace(16935);
                            EventTracker.this.dismissPopup(dialog.getWindow().getDecorView());
                        }
                    });
                }
            }

            @Override
            public void onShow(final Dialog dialog) {
                if (thunder != null) {
                    Class[] param = {Dialog.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog}, param, this, thunder, false, 16267)) {
                        ThunderUtil.dropVoid(new Object[]{dialog}, param, this, thunder, false, 16267);
                        return;
                    }
                }
                ThunderUtil.canTrace(16267);
                if (dialog == null || (dialog instanceof LoadingDialog)) {
                    return;
                }
                if (ThreadUtils.isMainThread()) {
                    // traceDialog lets click tracing see the dialog's views, then attachPopupInfo
                    // tracks the open event and stores the PopupLog on the decor view for the
                    // later close.
                    TreeClickReporter.INSTANCE.traceDialog(dialog);
                    EventTracker.this.attachPopupInfo(dialog.getWindow().getDecorView(), dialog, null);
                } else {
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16205)) {
                                ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16205);
                                return;
                            }
                            ThunderUtil.canTrace(16205);
                            TreeClickReporter.INSTANCE.traceDialog(dialog);
                            EventTracker.this.attachPopupInfo(dialog.getWindow().getDecorView(), dialog, null);
                        }
                    });
                }
            }
        });
        DialogManager.getInstance().setButtonListener(new DialogManager.OnDialogButtonListener() {

            // Builds a button click from a clone of the POPUP_BUTTON_CLICK template with
            // popup_type set to the which value as text, for example -1 becomes "-1", adds a
            // CustomDialog's extraParams and uses the tag as the event text; tag.toString()
            // requires a non-null tag.
            private void trackButtonClick(DialogInterface dialog, int which, CharSequence tag) {
                if (thunder != null) {
                    Class[] param = {DialogInterface.class, int.class, CharSequence.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which), tag}, param, this, thunder, false, 16725)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which), tag}, param, this, thunder, false, 16725);
                        return;
                    }
                }
                ThunderUtil.canTrace(16725);
                BaseLogEvent log = ClickEvent.POPUP_BUTTON_CLICK
                    .clone()
                    .putString("popup_type", String.valueOf(which));
                fillDialogParams(dialog, log);
                EventTracker.this.trackPopupEvent(log, tag.toString());
            }

            // Positive and negative buttons share trackButtonClick; only the which value passed in
            // tells them apart in the logged event.
            @Override
            public void onPositive(DialogInterface dialog, int which, CharSequence tag) {
                if (thunder != null) {
                    Class[] param = {DialogInterface.class, int.class, CharSequence.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which), tag}, param, this, thunder, false, 16726)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which), tag}, param, this, thunder, false, 16726);
                        return;
                    }
                }
                ThunderUtil.canTrace(16726);
                trackButtonClick(dialog, which, tag);
            }

            @Override
            public void onNegative(DialogInterface dialog, int which, CharSequence tag) {
                if (thunder != null) {
                    Class[] param = {DialogInterface.class, int.class, CharSequence.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which), tag}, param, this, thunder, false, 16727)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which), tag}, param, this, thunder, false, 16727);
                        return;
                    }
                }
                ThunderUtil.canTrace(16727);
                trackButtonClick(dialog, which, tag);
            }
        });
    }

    /**
     * Registers with TreeClickReporter so automatically detected view clicks become "click" events
     * enriched and sent through trackEvent.
     */
    private void registerClickListener() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16831)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16831);
            return;
        }
        ThunderUtil.canTrace(16831);
        TreeClickReporter.INSTANCE.registerCallback(new TreeClickReporter.ClickCallback() {

            @Override
            public void onViewClick(View currentClickView, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] param = {View.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{currentClickView, jsonObject}, param, this, thunder, false, 16235)) {
                        ThunderUtil.dropVoid(new Object[]{currentClickView, jsonObject}, param, this, thunder, false, 16235);
                        return;
                    }
                }
                ThunderUtil.canTrace(16235);
                // Clicks that lack a view or a JSON description are dropped without tracking.
                if (currentClickView == null || jsonObject == null) {
                    return;
                }
                try {
                    // Each key of the click JSON becomes a string param through optString, so
                    // numbers and nested objects arrive in their string form.
                    BaseLogEvent log = new BaseLogEvent("click", "点击事件", true);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        log.putString(k, jsonObject.optString(k));
                    }
                    // A BaseLogEvent tagged on the view describes the click by hand: its params
                    // are merged in, cid and log are set from tid by fillClickParams, and the
                    // auto-collected widget_* keys are moved to dev_* names.
                    if (currentClickView.getTag(R.id.tree_click_event_log_action) != null) {
                        log.addObjectParams(((BaseLogEvent) currentClickView.getTag(R.id.tree_click_event_log_action)).getParams());
                        fillClickParams(log);
                        renameWidgetKeys(log);
                    } else if (currentClickView instanceof AppCompatImageButton) {
                        // The toolbar up button is recognised by comparing its widget_text with
                        // the AppCompat up-navigation description string; other image buttons keep
                        // only the JSON params.
                        if (jsonObject.optString("widget_text").equals(EventTracker.this.context.getString(R.string.abc_action_bar_up_description))) { //Toolbar返回键
                            log.addObjectParams(ClickEvent.TOOLBAR_BACK_CLICK.getParams());
                            fillClickParams(log);
                        }
                    }
                    fillPageInfo(log, currentClickView);
                    // A missing ignore tag counts as false. The skip needs widget_id to still be
                    // present, and for views tagged with a log action renameWidgetKeys has already
                    // moved it to dev_widget_id, so those clicks are tracked even when the ignore
                    // tag is set.
                    boolean isInvalid = currentClickView.getTag(R.id.tree_click_event_ignore_widget_id) != null ? (boolean) currentClickView.getTag(R.id.tree_click_event_ignore_widget_id) : false;
                    if (isInvalid && log.getParams().containsKey("widget_id")) {
                        LogHelper.log("YYAT", "isInvalid");
                        return;
                    }

                    trackEvent(currentClickView, log);
                } catch (Exception e) {
                    // A failure while building the click event, including an ignore tag that is
                    // not a Boolean, is reported to MainThreadErrorCatcher instead of escaping
                    // into the click handling.
                    MainThreadErrorCatcher.reportClickTraceError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (thunder != null) {
                    Class[] param = {Exception.class};
                    if (ThunderUtil.canDrop(new Object[]{e}, param, this, thunder, false, 16236)) {
                        ThunderUtil.dropVoid(new Object[]{e}, param, this, thunder, false, 16236);
                        return;
                    }
                }
                ThunderUtil.canTrace(16236);
                MainThreadErrorCatcher.reportClickTraceError(e);
            }
        });
    }

    /**
     * The text passed by the observer is not read here; updateDialogConfig fetches the current
     * config string itself.
     */
    private void onConfigUpdated(String config) {
        if (thunder != null) {
            Class[] param = {String.class};
            if (ThunderUtil.canDrop(new Object[]{config}, param, this, thunder, false, 16882)) {
                ThunderUtil.dropVoid(new Object[]{config}, param, this, thunder, false, 16882);
                return;
            }
        }
        ThunderUtil.canTrace(16882);
        updateDialogConfig();
    }

    /**
     * Kept as a field so scheduleRefresh can cancel the pending instance with removeCallbacks
     * before posting it again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            checkSessionTimeout();
        }
    };

    /**
     * Stores the current wall-clock time as the latest touch and draws a new sessionId when the
     * previous touch is older than 1,800,000 ms. Example: previous touch 1,000,000 and now
     * 2,900,000 gives a gap of 1,900,000, so the session id changes; a stored 0 counts as no
     * previous touch and does not rotate it.
     */
    private void checkSessionTimeout() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16883)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16883);
            return;
        }
        ThunderUtil.canTrace(16883);
        long time = System.currentTimeMillis();
        long lastTouch = AppSettings.getInstance().touchScreenTimeStamp.get();
        // The new time is saved before the comparison, so the next run measures its gap from this
        // one regardless of whether the session rotated.
        AppSettings.getInstance().touchScreenTimeStamp.setValue(time);
        // start a new session after 30 minutes without touches
        if (lastTouch > 0 && (time - lastTouch) > 1000 * 60 * 30) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    /**
     * Moves up to four widget keys to dev_ prefixed names, for example widget_id "btn_ok" becomes
     * dev_widget_id "btn_ok" and widget_id is removed; keys that are absent are left as they are.
     */
    private void renameWidgetKeys(BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{log}, param, this, thunder, false, 16838)) {
                ThunderUtil.dropVoid(new Object[]{log}, param, this, thunder, false, 16838);
                return;
            }
        }
        ThunderUtil.canTrace(16838);
        if (log.getParams().containsKey("widget_type")) {
            log.putString("dev_widget_type", log.getParam("widget_type"));
            log.removeParam("widget_type");
        }
        if (log.getParams().containsKey("widget_id")) {
            log.putString("dev_widget_id", log.getParam("widget_id"));
            log.removeParam("widget_id");
        }
        if (log.getParams().containsKey("widget_position")) {
            log.putString("dev_widget_position", log.getParam("widget_position"));
            log.removeParam("widget_position");
        }
        if (log.getParams().containsKey("widget_text")) {
            log.putString("dev_widget_text", log.getParam("widget_text"));
            log.removeParam("widget_text");
        }
    }

    /**
     * Debug aid that returns early in release builds, when the showTestTraceToast setting is off,
     * or when the event's "log" param is not listed in TrackingEvents.clickEvents; otherwise it
     * posts a centred toast with the params so it can be called from any thread.
     */
    private void showDebugToast(final BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{log}, param, this, thunder, false, 16858)) {
                ThunderUtil.dropVoid(new Object[]{log}, param, this, thunder, false, 16858);
                return;
            }
        }
        ThunderUtil.canTrace(16858);
        if (BuildType.isRelease()) {
            return;
        }
        if (!AppSettings.getInstance().showTestTraceToast.isTrue()) {
            return;
        }
        if (!TrackingEvents.clickEvents.contains(log.getParams().get("log"))) {
            return;
        }
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16551)) {
                    ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16551);
                    return;
                }
                ThunderUtil.canTrace(16551);
                Toast toast = Toast.makeText(CbgApp.getContext(), "新日志：" + log.getParams(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        });

    }

    /**
     * Both provider maps are fetched before either is merged, so each provider sees the event as
     * it was passed in; the fragment's params are added first and the activity's second.
     */
    private void fillPageParams(BaseLogEvent log, View view) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{log, view}, param, this, thunder, false, 16833)) {
                ThunderUtil.dropVoid(new Object[]{log, view}, param, this, thunder, false, 16833);
                return;
            }
        }
        ThunderUtil.canTrace(16833);
        Fragment fragment = null;
        Map<String, String> fragmentParams = null;
        // With a null view no fragment is searched for, and only the activity found by
        // findActivity can contribute params.
        if (view != null && (fragment = ViewFragmentFinder.findFragment(view)) instanceof PageParamProvider) {
            fragmentParams = ((PageParamProvider) fragment).getPageParams(log);
        }
        Activity activity = findActivity(view);
        Map<String, String> activityParams = null;
        if (activity instanceof PageParamProvider) {
            activityParams = ((PageParamProvider) activity).getPageParams(log);
        }
        if (fragmentParams != null) {
            log.addStringParams(fragmentParams);
        }
        if (activityParams != null) {
            log.addStringParams(activityParams);
        }
    }

    /**
     * Only CustomDialog carries extraParams; other DialogInterface implementations add nothing to
     * the event.
     */
    private void fillDialogParams(DialogInterface dialog, BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {DialogInterface.class, BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, log}, param, this, thunder, false, 16824)) {
                ThunderUtil.dropVoid(new Object[]{dialog, log}, param, this, thunder, false, 16824);
                return;
            }
        }
        ThunderUtil.canTrace(16824);
        if (dialog instanceof CustomDialog) {
            HashMap<String, String> extraParams = ((CustomDialog) dialog).extraParams;
            if (extraParams != null) {
                log.addStringParams(extraParams);
            }
        }
    }

    /**
     * 获取登录信息，用于日志
     */
    private void fillLoginParams(Map<String, Object> map) {
        if (thunder != null) {
            Class[] param = {Map.class};
            if (ThunderUtil.canDrop(new Object[]{map}, param, this, thunder, false, 16866)) {
                ThunderUtil.dropVoid(new Object[]{map}, param, this, thunder, false, 16866);
                return;
            }
        }
        ThunderUtil.canTrace(16866);
        // Without a current login role the map is left untouched.
        LoginRole info = LoginInformation.getInstance().getCurrentRole();
        if (info == null) {
            return;
        }
        // serversn prefers game_serverid from the login role's server and, when that is null,
        // looks up the Server by numeric serverid in the default product's order store; it stays
        // null if neither has a value.
        String gameServerId = null;
        try {
            gameServerId = info.server.game_serverid;
            int inSerderId = info.server.serverid;
            if (gameServerId == null) {
                Server server = ProductContext.getDefaultFactory().getOrderStore().getServer(inSerderId);
                if (server != null) {
                    gameServerId = server.game_serverid;
                }
            }
            map.put("serversn", gameServerId);
            map.put("serverid", info.server.serverid);
            map.put("roleid", info.role.roleid);
            map.put("grade", info.role.grade);
            map.put("icon", info.role.icon);
            map.put("nickname", info.role.nickname);
            map.put("is_fake_role", LoginInformation.getInstance().isFakeRole());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the current login role's roleid when a role is logged in; because getUserParams calls
     * it after fillLoginParams, this value replaces a roleid written there.
     */
    private void fillRoleParams(ProductContext context, Map<String, Object> map) {
        if (thunder != null) {
            Class[] param = {ProductContext.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{context, map}, param, this, thunder, false, 16865)) {
                ThunderUtil.dropVoid(new Object[]{context, map}, param, this, thunder, false, 16865);
                return;
            }
        }
        ThunderUtil.canTrace(16865);
        LoginRole loginRole = LoginInformation.getInstance().getCurrentRole();
        com.netease.xyqcbg.model.Role role = loginRole != null ? loginRole.role : null;
        if (role != null) {
            map.put("roleid", role.roleid);
        }
    }

    /**
     * Main enrichment pipeline behind trackEvent: guard against deep re-entry, clone the event,
     * add product, common, page and transmit params, dispatch, then for ClickEvents with a tid
     * dispatch a second click-form record.
     */
    private void doTrack(View view, BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {View.class, BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{view, log}, param, this, thunder, false, 16855)) {
                ThunderUtil.dropVoid(new Object[]{view, log}, param, this, thunder, false, 16855);
                return;
            }
        }
        ThunderUtil.canTrace(16855);
        Integer depth = traceDepth.get();
        if (depth == null) {
            depth = 0;
        }
        // guards against tracking calls that re-enter this method
        if (depth > 4) {
            LogHelper.log("TrackerHelper", "检测到循环trace");
            return;
        }
        traceDepth.set(depth + 1);
        // The toast sees the caller's event before any enrichment, so it shows only the params the
        // caller set.
        showDebugToast(log);
        // Work continues on a clone so the params added below do not change the caller's object,
        // which may be reused for later events.
        log = log.clone();
        fillProductParam(log, view);
        // Common params (time, device, build, login and user) converted to strings by
        // getStringParams, built anew for each event.
        Map<String, String> intentParams = getStringParams();
        // When the event already names a product, the common product key is removed so that
        // merging the common params keeps the event's own product.
        if (log.getParams().containsKey("product")) {
            intentParams.remove("product");
        }

        // select_product records the default product key whenever one is set, independent of the
        // event's own product param.
        if (!TextUtils.isEmpty(ProductContext.getDefaultProductKey())) {
            intentParams.put("select_product", ProductContext.getDefaultProductKey());
        }
        Activity activity = findActivity(view);
        // current_page is filled from the resolved activity only when the caller did not supply it
        // and an activity could be found.
        if (!log.getParams().containsKey("current_page") && activity != null) {
            log.putString("current_page", getPageName(activity));
        }
        fillPageParams(log, view);
        // The last advertising transmit info is attached only to app_push, click_event and
        // advertising_exposure events, and only when one exists.
        if (TextUtils.equals("app_push", log.log)
            || TextUtils.equals("click_event", log.log)
            || TextUtils.equals("advertising_exposure", log.log)) {
            JSONObject transmitInfo = Advertise.last_transmit_info;
            if (transmitInfo != null) {
                log.putString("transmit", transmitInfo.toString());
            }
        }
        // The first record carries the enriched event plus the common params merged into it.
        dispatchLog(log.addStringParams(intentParams));

        // A ClickEvent carrying a tid is sent a second time in click form (cid copied from tid,
        // log "click") with page ids, and its view is tagged tree_click_event_lod_invalid.
        if (log instanceof app.event.ClickEvent && log.getParams().containsKey("tid")) {
            fillClickParams(log);
            fillPageInfo(log, view);
            dispatchLog(log);
            if (view != null) {
                view.setTag(R.id.tree_click_event_lod_invalid, true);
            }
        }

        if (!BuildType.isRelease()) {
            DebugToolHelper.INSTANCE.showCheckTrackerToast(log);
        }
        // Restores the depth for the normal return path; when an exception escapes, trackEvent
        // restores it instead.
        traceDepth.set(depth);
    }

    /**
     * Static helper that builds an ad exposure event through ExposureHelper for the given
     * advertisement; it does not track it.
     */
    public static BaseLogEvent createAdvertiseLog(Advertise advertise) {
        if (thunder != null) {
            Class[] param = {Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, param, null, thunder, true, 16879)) {
                return (BaseLogEvent) ThunderUtil.drop(new Object[]{advertise}, param, null, thunder, true, 16879);
            }
        }
        ThunderUtil.canTrace(16879);
        return ExposureHelper.INSTANCE.createAdExposure(advertise);
    }

    /**
     * Turns an event into click form: cid copies the tid param and the log param is forced to
     * "click", replacing any earlier value.
     */
    private void fillClickParams(BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{log}, param, this, thunder, false, 16837)) {
                ThunderUtil.dropVoid(new Object[]{log}, param, this, thunder, false, 16837);
                return;
            }
        }
        ThunderUtil.canTrace(16837);
        log.putString("cid", log.getParam("tid"));
        log.putString("log", "click");
    }

    /**
     * Static so it can run without the tracker instance. Events that are not valid are left
     * unchanged.
     */
    public static void fillProductParam(BaseLogEvent log, View view) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{log, view}, param, null, thunder, true, 16880)) {
                ThunderUtil.dropVoid(new Object[]{log, view}, param, null, thunder, true, 16880);
                return;
            }
        }
        ThunderUtil.canTrace(16880);
        if (!log.isValid()) {
            return;
        }

        // Only click_event logs without a product get one: the identifier of the current product
        // of the hosting CbgBaseActivity, when that activity has one.
        if ("click_event".equals(log.log) && !log.getParams().containsKey("product")) {
            Activity activity = findActivity(view);
            if (activity instanceof CbgBaseActivity) {
                CbgBaseActivity currentActivity = (CbgBaseActivity) activity;
                if (currentActivity.getCurrentProduct() != null) {
                    log.putString("product", currentActivity.getCurrentProduct().getIdentifier());
                    LogHelper.log("devtest", "fix product:" + currentActivity.getCurrentProduct().getIdentifier());
                }
            }
        }
    }

    /**
     * When the lazy value yields null, a fresh NoopEventTracker is created on each call, so
     * callers get a tracker whose event methods do nothing instead of null.
     */
    public static EventTracker getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, (Object) null, thunder, true, 16820)) {
            return (EventTracker) ThunderUtil.drop(new Object[0], (Class[]) null, (Object) null, thunder, true, 16820);
        }
        ThunderUtil.canTrace(16820);
        if (instance.get() == null) {
            return new NoopEventTracker();
        }
        return instance.get();
    }

    /**
     * Build, launch and channel parameters shared by events; getDeviceInfo merges these into every
     * device info map it builds.
     */
    public HashMap<String, Object> getBaseInfo() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16867)) {
            return (HashMap<String, Object>) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16867);
        }
        ThunderUtil.canTrace(16867);
        HashMap<String, Object> trackerBasicInfo = new HashMap<String, Object>();
        trackerBasicInfo.put("client_type", "android");
        trackerBasicInfo.putAll(getTimeParams());
        trackerBasicInfo.put("version_code", versionCode);
        trackerBasicInfo.put("version_code_short", versionCodeShort);
        UpgradeHelper upgradeHelper = UpgradeHelper.INSTANCE;
        // old_version_code and old_version are filled from UpgradeHelper's retry count and upgrade
        // hint as they stand.
        trackerBasicInfo.put("old_version_code", upgradeHelper.getUpgradeRetryCount());
        trackerBasicInfo.put("old_version", upgradeHelper.getUpgradeHint());
        trackerBasicInfo.put("brand", EquipUtil.getDeviceBrand());
        trackerBasicInfo.put("process_id", BaseApp.sProcessId);
        trackerBasicInfo.put("launch_id", BaseApp.sLaunchId);
        trackerBasicInfo.put("app_use_time", BaseApp.getAppAliveSeconds());
        if (appLastOpenDate == null) {
            appLastOpenDate = DateUtils.formatDate(CbgApp.getAppLastOpenTime(), "yyyy-MM-dd HH:mm:ss");
        }

        // dev_is_user_first_install is added only for a new install; in other cases the key is
        // absent rather than "0".
        if (AppGlobals.isNewInstall()) {
            trackerBasicInfo.put("dev_is_user_first_install", "1");
        }

        trackerBasicInfo.put("app_last_open_timestamp", CbgApp.getAppLastOpenTime());
        trackerBasicInfo.put("app_last_open_date", appLastOpenDate);
        trackerBasicInfo.put("channel", CbgApp.getChannel());
        trackerBasicInfo.put("origin_channel", AppSettings.getInstance().originChannel.getString());
        // Game channel keys, patch_version (only when the patch version is above 0), ac_report_id
        // (only when non-empty) and bundle_md5 (only in full RN mode) are added conditionally, so
        // their absence carries meaning.
        if (ChannelConfig.getInstance().isGameChannel()) {
            trackerBasicInfo.put("game_channel", CbgApp.getGameChannel());
            trackerBasicInfo.put("raw_game_channel", CbgApp.getApkRawGameChannel());
        }
        if (Kylin.get().getPatchVersion() > 0) {
            trackerBasicInfo.put("patch_version", "" + Kylin.get().getPatchVersion());
        }
        if (!TextUtils.isEmpty(CbgApp.getAcSdkReportId())) {
            trackerBasicInfo.put("ac_report_id",  CbgApp.getAcSdkReportId());
        }
        CbgReactStateHelper reactHelper = CbgReactStateHelper.INSTANCE;
        trackerBasicInfo.put("is_full_rn", reactHelper.refreshUseFullRN());
        if (reactHelper.refreshUseFullRN()) {
            trackerBasicInfo.put("bundle_md5", ReactSetting.companion.getLazyInstance().getBundleMd5());
        }
        return trackerBasicInfo;
    }

    /**
     * The product key is put first and getBaseInfo is merged next, then version_code, client_type
     * and channel are put again from the same sources they came from inside getBaseInfo.
     */
    public HashMap<String, Object> getDeviceInfo() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16868)) {
            return (HashMap<String, Object>) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16868);
        }
        ThunderUtil.canTrace(16868);
        HashMap<String, Object> deviceInfo = new HashMap<String, Object>();
        String productKey = ProductContext.getDefaultProductKey();
        if (!TextUtils.isEmpty(productKey)) {
            deviceInfo.put("product", productKey);
        }
        deviceInfo.putAll(getBaseInfo());
        deviceInfo.put("version", AppUtils.getVersionName(context));
        deviceInfo.put("version_code", versionCode);
        deviceInfo.put("fingerprint", fingerprint);
        deviceInfo.put("client_type", "android");
        deviceInfo.put("app_type", ChannelConfig.getInstance().getPlatform());
        deviceInfo.put("os_version", String.valueOf(AppUtils.getOsVersion()));
        deviceInfo.put("model", AppUtils.getDeviceModel());
        deviceInfo.put("session_id", sessionId);
        deviceInfo.put("static_version", StaticFileManager.getInstance().getFlag());
        deviceInfo.put("channel", CbgApp.getChannel());
        // Keys that depend on the default product factory are skipped when no factory is set;
        // grey_func is added only when the factory's config has a non-empty grey function JSON.
        if (ProductContext.getDefaultFactory() != null) {
            deviceInfo.put("collect_page_version", CollectVersionHelper.INSTANCE.isNewCollectV2(ProductContext.getDefaultFactory()) ? 1 : 0);
        }
        if (ProductContext.getDefaultFactory() != null) {
            String jeverychGray = ProductContext.getDefaultFactory().getProductConfig().getGreyFuncJson();
            if (!TextUtils.isEmpty(jeverychGray)) {
                deviceInfo.put("grey_func", jeverychGray);
            }
        }
        // In full RN mode, bundle versions and the RN page id and trace action are added as well.
        if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
            deviceInfo.put("bundle_version_code", AppUtils.getBundleVersionCode());
            deviceInfo.put("bundle_version", AppUtils.getBundleVersionName());
            deviceInfo.put("page_id", CbgRnValuableHelper.INSTANCE.getPageId());
            deviceInfo.put("trace_action", CbgRnValuableHelper.INSTANCE.getTraceAction());
        }
        return deviceInfo;
    }

    /**
     * Every value goes through String.valueOf, so Boolean false becomes "false" and a null value
     * such as an unresolved serversn becomes the text "null".
     */
    public Map<String, String> getStringParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16859)) {
            return (Map<String, String>) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16859);
        }
        ThunderUtil.canTrace(16859);
        Map<String, String> stringMap = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : getAllParams().entrySet()) {
            stringMap.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return stringMap;
    }

    /**
     * Maps are merged in order time, device, login, so a key present in several maps takes the
     * value from the later one; device info repeats the time keys through getBaseInfo and
     * therefore decides them.
     */
    public Map<String, Object> getAllParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16861)) {
            return (Map<String, Object>) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16861);
        }
        ThunderUtil.canTrace(16861);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.putAll(getTimeParams());
        map.putAll(getDeviceInfo());
        map.putAll(getLoginParams());
        return map;
    }

    /**
     * Reads page_id from the PageTracker record of the view's activity; returns null when the
     * record has no such key.
     */
    public String getPageId(View view) {
        if (thunder != null) {
            Class[] param = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, param, this, thunder, false, 16836)) {
                return (String) ThunderUtil.drop(new Object[]{view}, param, this, thunder, false, 16836);
            }
        }
        ThunderUtil.canTrace(16836);
        BaseLogEvent info = getPageInfo(findActivity(view));
        return info.getParams().containsKey("page_id") ? info.getParam("page_id") : null;
    }

    /**
     * Reads page_session_id the same way, from the page record of the activity resolved from the
     * view.
     */
    public String getPageSessionId(View view) {
        if (thunder != null) {
            Class[] param = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, param, this, thunder, false, 16834)) {
                return (String) ThunderUtil.drop(new Object[]{view}, param, this, thunder, false, 16834);
            }
        }
        ThunderUtil.canTrace(16834);
        BaseLogEvent info = getPageInfo(findActivity(view));
        return info.getParams().containsKey("page_session_id") ? info.getParam("page_session_id") : null;
    }

    /**
     * A ContainerActivity showing a fragment is named after it, for example "ContainerActivity."
     * followed by the fragment's class name; other activities use their own class name. The
     * activity must be non-null, which doTrack checks before calling.
     */
    public String getPageName(Activity activity) {
        if (thunder != null) {
            Class[] param = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, param, this, thunder, false, 16854)) {
                return (String) ThunderUtil.drop(new Object[]{activity}, param, this, thunder, false, 16854);
            }
        }
        ThunderUtil.canTrace(16854);
        if (activity instanceof ContainerActivity) {
            ContainerActivity containerActivity = (ContainerActivity) activity;
            if (containerActivity.getFragmentClass() != null) {
                return "ContainerActivity." + containerActivity.getFragmentClass().getName();
            }
        }
        return activity.getClass().getName();
    }

    /**
     * Reads referer_page_id from the same page record; null when absent.
     */
    public String getRefererPageId(View view) {
        if (thunder != null) {
            Class[] param = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, param, this, thunder, false, 16835)) {
                return (String) ThunderUtil.drop(new Object[]{view}, param, this, thunder, false, 16835);
            }
        }
        ThunderUtil.canTrace(16835);
        BaseLogEvent info = getPageInfo(findActivity(view));
        return info.getParams().containsKey("referer_page_id") ? info.getParam("referer_page_id") : null;
    }

    public String getPageIdByActivity(Activity activity) {
        if (thunder != null) {
            Class[] param = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, param, this, thunder, false, 16856)) {
                return (String) ThunderUtil.drop(new Object[]{activity}, param, this, thunder, false, 16856);
            }
        }
        ThunderUtil.canTrace(16856);
        // Delegates to the PageTracker, which keeps the page records for activities it has seen.
        return pageHelper.getPageId(activity);
    }

    public PageVisitAction getPageInfo(Activity activity) {
        if (thunder != null) {
            Class[] param = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, param, this, thunder, false, 16847)) {
                return (PageVisitAction) ThunderUtil.drop(new Object[]{activity}, param, this, thunder, false, 16847);
            }
        }
        ThunderUtil.canTrace(16847);
        // The record is the one PageTracker keeps for the activity, which the page id getters and
        // fillPageInfo read from.
        return pageHelper.getPageLoadInfo(activity);
    }

    /**
     * Used by the LazyValue to decide whether initialization succeeded, and by setUploadEnabled.
     */
    private TraceUploader getReporter() {
        return reporter;
    }

    /**
     * Returns the popup_session_id of the PopupLog that attachPopupInfo stored on the decor view,
     * or null for a null view or a view without a stored popup.
     */
    @Nullable
    public String getPopupSessionId(View decorView) {
        if (thunder != null) {
            Class[] param = {View.class};
            if (ThunderUtil.canDrop(new Object[]{decorView}, param, this, thunder, false, 16830)) {
                return (String) ThunderUtil.drop(new Object[]{decorView}, param, this, thunder, false, 16830);
            }
        }
        ThunderUtil.canTrace(16830);
        if (decorView == null) {
            return null;
        }
        Object tag = decorView.getTag(R.id.dialog_decor_view_key);
        if (tag != null) {
            PopupLog popupLog = (PopupLog) tag;
            return popupLog.getParam("popup_session_id");
        }
        return null;
    }

    /**
     * User params depend on the default product: with role login enabled the login role details
     * are added, otherwise a positive selected server id is recorded; Xy2 products also add the
     * role id.
     */
    public Map<String, Object> getUserParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16864)) {
            return (Map<String, Object>) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16864);
        }
        ThunderUtil.canTrace(16864);
        Map<String, Object> map = new HashMap<String, Object>();
        ProductContext context = ProductContext.getDefaultFactory();
        if (context != null) {
            if (context.getProductConfig().isRoleLoginEnabled()) {
                fillLoginParams(map);
            } else if (context.getServerInfoStore().getServerId() > 0) {
                map.put("urs_selected_serverid", context.getServerInfoStore().getServerId());
            }
            if (context.isXy2()) {
                fillRoleParams(context, map);
            }
        }
        return map;
    }

    /**
     * Debounces session checks: each call cancels the pending run and schedules a new one 2000 ms
     * later, so a burst of calls leads to a single check 2 s after the last one.
     */
    public void scheduleRefresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16869)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16869);
            return;
        }
        ThunderUtil.canTrace(16869);
        ThreadUtils.getMainHandler().removeCallbacks(refreshTask);
        ThreadUtils.getMainHandler().postDelayed(refreshTask, 2000);
    }

    /**
     * Stores the map on the dialog's decor view, where attachPopupInfo reads it when the dialog is
     * shown; params set after the show callback has run are not in the open event or in the close
     * event built from it.
     */
    public void setDialogExtraParams(Dialog dialog, Map<String, String> extraParams) {
        if (thunder != null) {
            Class[] param = {Dialog.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, extraParams}, param, this, thunder, false, 16827)) {
                ThunderUtil.dropVoid(new Object[]{dialog, extraParams}, param, this, thunder, false, 16827);
                return;
            }
        }
        ThunderUtil.canTrace(16827);
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        if (extraParams == null) {
            return;
        }
        dialog.getWindow().getDecorView().setTag(R.id.dialog_extra_action_params, extraParams);
    }

    /**
     * Records the page name for the activity in the PageTracker without extra params.
     */
    public void trackPageView(Activity page, String pageName) {
        if (thunder != null) {
            Class[] param = {Activity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{page, pageName}, param, this, thunder, false, 16840)) {
                ThunderUtil.dropVoid(new Object[]{page, pageName}, param, this, thunder, false, 16840);
                return;
            }
        }
        ThunderUtil.canTrace(16840);
        pageHelper.setPageInfo(page, pageName, null);
    }

    /**
     * Like trackPageView but also passes params to be stored with the page record.
     */
    public void trackPageViewWithParams(Activity page, String pageName, Map<String, String> params) {
        if (thunder != null) {
            Class[] param = {Activity.class, String.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{page, pageName, params}, param, this, thunder, false, 16841)) {
                ThunderUtil.dropVoid(new Object[]{page, pageName, params}, param, this, thunder, false, 16841);
                return;
            }
        }
        ThunderUtil.canTrace(16841);
        pageHelper.setPageInfo(page, pageName, params);
    }

    @Deprecated
    public void trackPageViewLegacy(Activity page, String pageName) {
        if (thunder != null) {
            Class[] param = {Activity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{page, pageName}, param, this, thunder, false, 16842)) {
                ThunderUtil.dropVoid(new Object[]{page, pageName}, param, this, thunder, false, 16842);
                return;
            }
        }
        ThunderUtil.canTrace(16842);
        trackPageView(page, pageName);
    }

    /**
     * Toggles the reporter config's enabled flag; requires a reporter, so it is only usable on a
     * fully initialised tracker.
     */
    public void setUploadEnabled(boolean enable) {
        if (thunder != null) {
            Class[] param = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{enable}, param, this, thunder, false, 16877)) {
                ThunderUtil.dropVoid(new Object[]{enable}, param, this, thunder, false, 16877);
                return;
            }
        }
        ThunderUtil.canTrace(16877);
        getReporter().getConfig().setEnabled(enable);
    }

    /**
     * Public entry to doTrack. An exception from the pipeline is reported to CrashReportManager
     * and the saved nesting depth (possibly null) is put back, so a failed call cannot leave this
     * thread's counter raised.
     */
    public void trackEvent(View view, BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {View.class, BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{view, log}, param, this, thunder, false, 16853)) {
                ThunderUtil.dropVoid(new Object[]{view, log}, param, this, thunder, false, 16853);
                return;
            }
        }
        ThunderUtil.canTrace(16853);
        Integer savedDepth = traceDepth.get();
        try {
            doTrack(view, log);
        } catch (Exception ex) {
            traceDepth.set(savedDepth);
            CrashReportManager.reportException(ex);
        }
    }

    /**
     * The tag becomes the event text on a clone, so the caller's event keeps its original text.
     */
    public void trackEventWithTag(View view, BaseLogEvent log, String tag) {
        if (thunder != null) {
            Class[] param = {View.class, BaseLogEvent.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{view, log, tag}, param, this, thunder, false, 16852)) {
                ThunderUtil.dropVoid(new Object[]{view, log, tag}, param, this, thunder, false, 16852);
                return;
            }
        }
        ThunderUtil.canTrace(16852);
        log = log.clone().setText(tag);
        trackEvent(view, log);
    }

    /**
     * Tracks without a view, so page and activity lookups depend on findActivity's fallback to the
     * current activity.
     */
    public void track(BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{log}, param, this, thunder, false, 16850)) {
                ThunderUtil.dropVoid(new Object[]{log}, param, this, thunder, false, 16850);
                return;
            }
        }
        ThunderUtil.canTrace(16850);
        trackEvent(null, log);
    }

    /** A core event of a module (an IM failure, say): tracked like any other event. */
    public void trackCore(BaseLogEvent log) {
        track(log);
    }

    /** The base layers' events (AppGlobals, HttpDns, web intents): logType is the log table. */
    @Override
    public void track(String logType, Map<String, String> params) {
        track(new BaseLogEvent(logType, "", true).addStringParams(params));
    }

    /**
     * Interface alias that behaves exactly like track(logType, params).
     */
    @Override
    public void logEvent(String logType, Map<String, String> params) {
        track(logType, params);
    }

    /**
     * Copies page_session_id, page_id and referer_page_id from the view's page record when
     * present; each getter resolves the page record again, once for the null check and once for
     * the value.
     */
    public void fillPageInfo(BaseLogEvent log, View view) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{log, view}, param, this, thunder, false, 16832)) {
                ThunderUtil.dropVoid(new Object[]{log, view}, param, this, thunder, false, 16832);
                return;
            }
        }
        ThunderUtil.canTrace(16832);
        if (getPageSessionId(view) != null) {
            log.putString("page_session_id", getPageSessionId(view));
        }
        if (getPageId(view) != null) {
            log.putString("page_id", getPageId(view));
        }
        if (getRefererPageId(view) != null) {
            log.putString("referer_page_id", getRefererPageId(view));
        }
    }

    /**
     * Sets the tag as text on a clone and tracks it with no view, so the page is taken from the
     * current activity.
     */
    public void trackPopupEvent(BaseLogEvent log, String tag) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{log, tag}, param, this, thunder, false, 16851)) {
                ThunderUtil.dropVoid(new Object[]{log, tag}, param, this, thunder, false, 16851);
                return;
            }
        }
        ThunderUtil.canTrace(16851);
        log = log.clone().setText(tag);
        trackEvent(null, log);
    }

    /**
     * Shorthand for trackException with the exception type "default_exception".
     */
    public void trackDefaultException(String errorMsg) {
        if (thunder != null) {
            Class[] param = {String.class};
            if (ThunderUtil.canDrop(new Object[]{errorMsg}, param, this, thunder, false, 16878)) {
                ThunderUtil.dropVoid(new Object[]{errorMsg}, param, this, thunder, false, 16878);
                return;
            }
        }
        ThunderUtil.canTrace(16878);
        trackException("default_exception", errorMsg);
    }

    /**
     * Tracks an AppErrorEvent and then asks the reporter to schedule a flush, so errors are sent
     * without waiting for the normal upload schedule.
     */
    public void trackException(String exceptionType, String errorMsg) {
        if (thunder != null) {
            Class[] param = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{exceptionType, errorMsg}, param, this, thunder, false, 16872)) {
                ThunderUtil.dropVoid(new Object[]{exceptionType, errorMsg}, param, this, thunder, false, 16872);
                return;
            }
        }
        ThunderUtil.canTrace(16872);
        track(new AppErrorEvent(exceptionType, errorMsg));
        flush();
    }

    public void flush() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16876)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16876);
            return;
        }
        ThunderUtil.canTrace(16876);
        reporter.scheduleFlush();
    }

    /**
     * Adds params to the activity's page record in the PageTracker, so later events from that page
     * that read the record can pick them up.
     */
    public void trackPageParams(Activity page, Map<String, String> pageParams) {
        if (thunder != null) {
            Class[] param = {Activity.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{page, pageParams}, param, this, thunder, false, 16846)) {
                ThunderUtil.dropVoid(new Object[]{page, pageParams}, param, this, thunder, false, 16846);
                return;
            }
        }
        ThunderUtil.canTrace(16846);
        pageHelper.addPageParams(page, pageParams);
    }

    /**
     * Same as trackException but with extra string params merged into the error event before it is
     * tracked and flushed.
     */
    public void trackExceptionWithParams(String exceptionType, String errorMsg, Map<String, String> params) {
        if (thunder != null) {
            Class[] param = {String.class, String.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{exceptionType, errorMsg, params}, param, this, thunder, false, 16873)) {
                ThunderUtil.dropVoid(new Object[]{exceptionType, errorMsg, params}, param, this, thunder, false, 16873);
                return;
            }
        }
        ThunderUtil.canTrace(16873);
        track(new AppErrorEvent(exceptionType, errorMsg).addStringParams(params));
        flush();
    }

    /**
     * Uses the full stack trace text of the throwable as the error message for an "app_exception"
     * event.
     */
    public void trackAppException(Throwable t) {
        if (thunder != null) {
            Class[] param = {Throwable.class};
            if (ThunderUtil.canDrop(new Object[]{t}, param, this, thunder, false, 16871)) {
                ThunderUtil.dropVoid(new Object[]{t}, param, this, thunder, false, 16871);
                return;
            }
        }
        ThunderUtil.canTrace(16871);
        trackException("app_exception", LogHelper.getStackTraceString(t));
        flush();
    }

    @Deprecated
    public void trackClick(View view, app.tracking.ClickEvent log) {
        if (thunder != null) {
            Class[] param = {View.class, app.tracking.ClickEvent.class};
            if (ThunderUtil.canDrop(new Object[]{view, log}, param, this, thunder, false, 16848)) {
                ThunderUtil.dropVoid(new Object[]{view, log}, param, this, thunder, false, 16848);
                return;
            }
        }
        ThunderUtil.canTrace(16848);
        log.track(view);
    }

    /**
     * Null or empty jank data is ignored; otherwise a develop_performance_log event of type
     * page_jank carries the params, sent through the shared instance from getInstance.
     */
    public void trackJank(HashMap<String, String> params) {
        if (thunder != null) {
            Class[] param = {HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{params}, param, this, thunder, false, 16875)) {
                ThunderUtil.dropVoid(new Object[]{params}, param, this, thunder, false, 16875);
                return;
            }
        }
        ThunderUtil.canTrace(16875);
        if (params == null || params.isEmpty()) {
            return;
        }
        BaseLogEvent log = new BaseLogEvent("develop_performance_log", "页面卡顿信息", true);
        log.putString("type", "page_jank");
        log.addStringParams(params);
        EventTracker.getInstance().track(log);
    }

    /**
     * Forwards to the PageTracker's resume handling for the activity.
     */
    public void onPageResumed(Activity page) {
        if (thunder != null) {
            Class[] param = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{page}, param, this, thunder, false, 16844)) {
                ThunderUtil.dropVoid(new Object[]{page}, param, this, thunder, false, 16844);
                return;
            }
        }
        ThunderUtil.canTrace(16844);
        pageHelper.onPageResume(page);
    }

    /**
     * Generic event with misc_type and info params plus optional extras; a null extra map adds
     * nothing.
     */
    public void trackMisc(String miscType, String info, HashMap<String, String> extra) {
        if (thunder != null) {
            Class[] param = {String.class, String.class, HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{miscType, info, extra}, param, this, thunder, false, 16870)) {
                ThunderUtil.dropVoid(new Object[]{miscType, info, extra}, param, this, thunder, false, 16870);
                return;
            }
        }
        ThunderUtil.canTrace(16870);
        BaseLogEvent log = new BaseLogEvent("misc", "", true);
        log.putString("misc_type", miscType);
        log.putString("info", info);
        if (extra != null) {
            log.addStringParams(extra);
        }
        track(log);
    }

    /**
     * Closes the popup bound to the decor view with no extra params.
     */
    public void dismissPopup(View decorView) {
        if (thunder != null) {
            Class[] param = {View.class};
            if (ThunderUtil.canDrop(new Object[]{decorView}, param, this, thunder, false, 16828)) {
                ThunderUtil.dropVoid(new Object[]{decorView}, param, this, thunder, false, 16828);
                return;
            }
        }
        ThunderUtil.canTrace(16828);
        trackPopupClose(decorView, null);
    }

    /**
     * Tracks a clone of the APP_LAUNCH template so the shared template object is not handed to the
     * pipeline.
     */
    public void trackAppLaunch() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16857)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16857);
            return;
        }
        ThunderUtil.canTrace(16857);
        EventTracker.getInstance().track(ClickEvent.APP_LAUNCH.clone());
    }

    /**
     * Reuses the PopupLog stored at open time. Without a decor view or a stored PopupLog nothing
     * is tracked.
     */
    public void trackPopupClose(View decorView, HashMap<String, String> extraParams) {
        if (thunder != null) {
            Class[] param = {View.class, HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{decorView, extraParams}, param, this, thunder, false, 16829)) {
                ThunderUtil.dropVoid(new Object[]{decorView, extraParams}, param, this, thunder, false, 16829);
                return;
            }
        }
        ThunderUtil.canTrace(16829);
        if (decorView == null) {
            return;
        }
        try {
            PopupLog log = (PopupLog) decorView.getTag(R.id.dialog_decor_view_key);
            if (log == null) {
                return;
            }
            if (extraParams != null) {
                log.addStringParams(extraParams);
            }
            // popup_type "0" marks the close record, against "1" set when the popup opened.
            log.putString("popup_type", "0");
            if (log.getParams().containsKey("show_time")) {
                // Duration uses the same monotonic clock as the open time: shown at 120000 and
                // closed at 123500 gives popup_rt "3500". show_time is then removed from the
                // stored object, so a second close on the same view sends no popup_rt.
                long duration = SystemClock.elapsedRealtime() - Long.parseLong(log.getParam("show_time"));
                log.putString("popup_rt", String.valueOf(duration));
                log.removeParam("show_time");
            }
            track(log);
        } catch (Exception exp) {
            // Failures such as a tag that is not a PopupLog or an unparsable show_time are
            // reported instead of thrown.
            MainThreadErrorCatcher.reportException(exp);
        }
    }

    /**
     * Tracks a static_file_error event with the message and schedules a flush.
     */
    public void trackStaticFileError(String errorMsg) {
        if (thunder != null) {
            Class[] param = {String.class};
            if (ThunderUtil.canDrop(new Object[]{errorMsg}, param, this, thunder, false, 16874)) {
                ThunderUtil.dropVoid(new Object[]{errorMsg}, param, this, thunder, false, 16874);
                return;
            }
        }
        ThunderUtil.canTrace(16874);
        track(new AppErrorEvent("static_file_error", errorMsg));
        flush();
    }

    /**
     * For popups that do not go through DialogManager: tracks an open event using the params of
     * the given PopupLog, with no dialog details.
     */
    public void trackPopupOpen(View decorView, PopupLog popupLog) {
        if (thunder != null) {
            Class[] param = {View.class, PopupLog.class};
            if (ThunderUtil.canDrop(new Object[]{decorView, popupLog}, param, this, thunder, false, 16825)) {
                ThunderUtil.dropVoid(new Object[]{decorView, popupLog}, param, this, thunder, false, 16825);
                return;
            }
        }
        ThunderUtil.canTrace(16825);
        attachPopupInfo(decorView, null, popupLog);
    }

    /**
     * Passes a ClickEvent straight to trackEvent with its view.
     */
    public void trackViewEvent(View view, app.tracking.ClickEvent log) {
        if (thunder != null) {
            Class[] param = {View.class, app.tracking.ClickEvent.class};
            if (ThunderUtil.canDrop(new Object[]{view, log}, param, this, thunder, false, 16849)) {
                ThunderUtil.dropVoid(new Object[]{view, log}, param, this, thunder, false, 16849);
                return;
            }
        }
        ThunderUtil.canTrace(16849);
        trackEvent(view, log);
    }

    /**
     * Builds the popup open record: a new popup_session_id, popup_type "1" and a show_time, then
     * dialog title and content, page ids and stored extra params. It is tracked and then kept on
     * the decor view so trackPopupClose and getPopupSessionId can use it.
     */
    public void attachPopupInfo(View decorView, Dialog dialog, PopupLog extraParams) {
        if (thunder != null) {
            Class[] param = {View.class, Dialog.class, PopupLog.class};
            if (ThunderUtil.canDrop(new Object[]{decorView, dialog, extraParams}, param, this, thunder, false, 16826)) {
                ThunderUtil.dropVoid(new Object[]{decorView, dialog, extraParams}, param, this, thunder, false, 16826);
                return;
            }
        }
        ThunderUtil.canTrace(16826);
        if (decorView == null) {
            return;
        }
        try {
            PopupLog log = new PopupLog();
            log.putString("popup_session_id", UUID.randomUUID().toString());
            log.putString("popup_type", "1");
            // elapsedRealtime is a monotonic clock, so the duration computed at close is not
            // affected by changes to the wall clock.
            log.putString("show_time", String.valueOf(SystemClock.elapsedRealtime()));
            if (extraParams != null) {
                log.addObjectParams(extraParams.getParams());
            }
            String content = "";
            if (dialog instanceof CustomDialog) {
                CustomDialog dlg = (CustomDialog) dialog;
                if (!TextUtils.isEmpty(dlg.titleView.getText())) {
                    log.putString("popup_title", dlg.titleView.getText().toString());
                }
                if (!TextUtils.isEmpty(dlg.messageView.getText())) {
                    content = dlg.messageView.getText().toString();
                }
                // When the message text is empty, the text gathered from the content view is used
                // instead and cut to its first 50 characters plus "......" when longer, so an
                // 80-character text becomes 56 characters; message text itself is not shortened.
                if (TextUtils.isEmpty(content)) {
                    content = ViewTracker.tracker.getViewText(dlg.contentView);
                    if (content.length() > 50) {
                        content = content.substring(0, 50) + "......";
                    }
                }

                HashMap<String, String> extraParamsCustom = dlg.extraParams;
                if (extraParamsCustom != null) {
                    log.addStringParams(extraParamsCustom);
                }

            } else if (dialog instanceof SafeDialog) {
                log.putString("popup_title", ((SafeDialog) dialog).getTitle());
            }

            if (!TextUtils.isEmpty(content)) {
                log.putString("popup_content", content);
            }

            Activity activity = findActivity(decorView);
            if (activity != null) {
                // The page ids come from the page record stored on the activity's own decor view,
                // not on the dialog's.
                PageVisitAction pageRecord = (PageVisitAction) activity.getWindow().getDecorView().getTag(R.id.tag_page_load_info_key);
                if (pageRecord != null) {
                    log.putString("page_session_id", pageRecord.getParam("page_session_id"));
                    log.putString("page_id", pageRecord.getParam("page_id"));
                }
            }
            // 添加上报到弹窗的extra
            if (decorView.getTag(R.id.dialog_extra_action_params) != null) {
                // Extra params stored by setDialogExtraParams are copied key by key into the open
                // record.
                Map<String, String> m = (Map<String, String>) decorView.getTag(R.id.dialog_extra_action_params);
                for (Map.Entry<String, String> e : m.entrySet()) {
                    log.putString(e.getKey(), e.getValue());
                }
            }
            // track works on a clone inside doTrack, so the object stored on the decor view keeps
            // only the popup params, including show_time for the close calculation.
            track(log);
            decorView.setTag(R.id.dialog_decor_view_key, log);
        } catch (Exception exp) {
            MainThreadErrorCatcher.reportClickTraceError(exp);
        }
    }

    /**
     * Final sink for events. In debug or beta builds that do not use the test server, "app_error"
     * events are dropped; otherwise the event is logged by the reporter when one exists, and
     * RequestEvent updates its trace data from the event.
     */
    public void dispatchLog(BaseLogEvent log) {
        if (thunder != null) {
            Class[] param = {BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{log}, param, this, thunder, false, 16860)) {
                ThunderUtil.dropVoid(new Object[]{log}, param, this, thunder, false, 16860);
                return;
            }
        }
        ThunderUtil.canTrace(16860);
        if (BuildType.isDebugOrBeta() && !GlobalManualCenterConfig.isTestServer()) {
            if ("app_error".equals(log.log)) {
                return;
            }
        }
        if (reporter != null) {
            reporter.log(log, false);
        }
        RequestEvent.updateTraceFromEvent(log);
    }

    /**
     * Asks the PageTracker to validate the activity's page record when it is created.
     */
    public void onPageCreated(Activity page) {
        if (thunder != null) {
            Class[] param = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{page}, param, this, thunder, false, 16845)) {
                ThunderUtil.dropVoid(new Object[]{page}, param, this, thunder, false, 16845);
                return;
            }
        }
        ThunderUtil.canTrace(16845);
        pageHelper.validatePage(page);
    }

    /**
     * Reads the current logFilterConfig string and hands it to the LogFilter attached to the
     * reporter.
     */
    public void updateDialogConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16822)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, thunder, false, 16822);
            return;
        }
        ThunderUtil.canTrace(16822);
        String config = GlobalManualCenterConfig.getInstance().logFilterConfig.getConfigString();
        listener.updateConfig(config);
    }

    /**
     * Forwards to the PageTracker's pause handling for the activity.
     */
    public void onPagePaused(Activity page) {
        if (thunder != null) {
            Class[] param = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{page}, param, this, thunder, false, 16843)) {
                ThunderUtil.dropVoid(new Object[]{page}, param, this, thunder, false, 16843);
                return;
            }
        }
        ThunderUtil.canTrace(16843);
        pageHelper.onPagePause(page);
    }

    /**
     * Starting a page is handled by the same PageTracker resume call as onPageResumed.
     */
    public void onPageStarted(Activity page) {
        if (thunder != null) {
            Class[] param = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{page}, param, this, thunder, false, 16839)) {
                ThunderUtil.dropVoid(new Object[]{page}, param, this, thunder, false, 16839);
                return;
            }
        }
        ThunderUtil.canTrace(16839);
        pageHelper.onPageResume(page);
    }

    /**
     * is_user_login reflects whether a role is logged in; urs is empty when the display name is
     * empty and otherwise the raw urs; user params are merged last and can replace these keys.
     */
    public Map<String, Object> getLoginParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 16863)) {
            return (Map<String, Object>) ThunderUtil.drop(new Object[0], (Class[]) null, this, thunder, false, 16863);
        }
        ThunderUtil.canTrace(16863);
        Map<String, Object> userParams = new HashMap<String, Object>();
        LoginInformation information = LoginInformation.getInstance();
        String urs = information.getDisplayName();
        if (information.hasLoggedInRole()) {
            userParams.put("is_user_login", true);
        } else {
            userParams.put("is_user_login", false);
        }
        if (TextUtils.isEmpty(urs)) {
            userParams.put("urs", "");
        } else {
            userParams.put("urs", information.getRawUrs());
        }
        userParams.putAll(getUserParams());
        return userParams;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The session id can change after checkSessionTimeout runs, so callers should read it again
     * rather than keep it.
     */
    public String getSessionId() {
        return sessionId;
    }

    public static class NoopEventTracker extends EventTracker {

        public NoopEventTracker() {
            super();
        }

        @Override
        public void trackEvent(View view, BaseLogEvent log) {
        }

        @Override
        public void trackEventWithTag(View view, BaseLogEvent log, String tag) {
        }

        @Override
        public void track(BaseLogEvent log) {
        }

        @Override
        public void trackPopupEvent(BaseLogEvent log, String tag) {
        }

        @Override
        public void trackDefaultException(String errorMsg) {
        }

        @Override
        public void trackException(String exceptionType, String errorMsg) {
        }

        @Override
        public void flush() {
        }

        @Override
        public void trackStaticFileError(String errorMsg) {
        }

        @Override
        public void trackExceptionWithParams(String exceptionType, String errorMsg, Map<String, String> params) {
        }

        @Override
        public void trackAppException(Throwable t) {
        }
    }
}
