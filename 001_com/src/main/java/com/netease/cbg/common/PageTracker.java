/*
 * Builds page-visit events for activities, sending an enter event when a page resumes and an exit
 * event when it pauses. Each page's state is kept as tags on its activity's decor view: a
 * PageVisitAction holding page_id, session id and start time, a first-enter marker, and a validity
 * flag that lets callers hold tracking back. registerLifecycleCallbacks routes Application
 * lifecycle events into recordPageEnter and recordPageExit. It also keeps activityStack, so a page
 * can name the page before it as its referer, and records the cost from creation to first resume.
 * Page ids come from setPageInfo, the activity title or the class name, then are filtered or
 * renamed through a list from GlobalManualCenterConfig.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.UpgradeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.PageInfo;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.monitor.ActivityTracker;
import com.netease.cbg.monitor.PageLoadTimer;
import com.netease.cbg.monitor.PageStartTimeProvider;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.KeyValueStore;
import com.netease.cbg.viewholder.newhome.NewHomeConfig;
import com.netease.cbgbase.common.SimpleActivityLifecycleCallbacks;
import com.netease.cbgbase.swipe.SwipeBackActivity;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.TopActivityUtil;
import dranera.MainThreadErrorCatcher;
import app.event.BaseLogEvent;
import login.LoginPageListener;
import app.tracking.PageVisitAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PageTracker {
    /**
     * When non-null, every method first passes its arguments and its own int to
     * ThunderUtil.canDrop; if that returns true, the method returns what ThunderUtil.drop (or
     * dropVoid) gives and skips its own body.
     */
    public static Thunder thunder;
    /**
     * Live activities in creation order, compared by reference. It is cleared when a HomeActivity
     * is created over a non-empty stack, and trimmed to the current activity when a referer is
     * read back from storage.
     */
    private final List<Activity> activityStack = Collections.synchronizedList(new ArrayList<>());

    /**
     * Runs the name through fixPageName, then appends the suffix character unless the name already
     * contains it. A name that fixPageName filters out comes back null; TextUtils.isEmpty treats
     * it as empty, so it stays null and getPageId returns null for it.
     */
    private String appendPageSuffix(String pageName) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {String.class};
            if (ThunderUtil.canDrop(new Object[]{pageName}, thunderParams, this, shadowThunder, false, 16799)) {
                return (String) ThunderUtil.drop(new Object[]{pageName}, thunderParams, this, thunder, false, 16799);
            }
        }
        ThunderUtil.canTrace(16799);
        pageName = fixPageName(pageName);
        if (!TextUtils.isEmpty(pageName) && !pageName.contains("页")) {
            pageName = pageName + "页";
        }
        return pageName;
    }

    /**
     * Returns null only for a null activity; otherwise getDecorView creates the window's decor
     * view if it does not exist yet.
     */
    private View getDecorView2(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16805)) {
                return (View) ThunderUtil.drop(new Object[]{activity}, thunderParams, this, thunder, false, 16805);
            }
        }
        ThunderUtil.canTrace(16805);
        if (activity == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * Finds the activity created just before the given one, using the order in activityStack. For
     * example, with a stack of A, B, C, passing C returns B. Passing A, an activity not in the
     * stack, or any activity when the stack has fewer than two entries returns null.
     */
    private Activity getPreviousActivity(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16802)) {
                return (Activity) ThunderUtil.drop(new Object[]{activity}, thunderParams, this, thunder, false, 16802);
            }
        }
        ThunderUtil.canTrace(16802);
        if (this.activityStack.size() > 1) {
            int i = 0;
            while (i < this.activityStack.size()) {
                // Compares by reference and stops at the first match; a match at index 0 has no
                // previous entry and the scan goes on, finding nothing more.
                if (activity == this.activityStack.get(i)) {
                    int previousIndex = i - 1;
                    if (previousIndex > -1) {
                        return this.activityStack.get(previousIndex);
                    }
                }
                i++;
            }
        }
        return null;
    }

    /**
     * Looks the name up in the configured unknown-page list: a matching entry marked as a filter
     * makes the result null, and any other match replaces the name with its fixed page name. A
     * null or empty list leaves the name unchanged.
     */
    private String fixPageName(String pageName) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {String.class};
            if (ThunderUtil.canDrop(new Object[]{pageName}, thunderParams, this, shadowThunder, false, 16800)) {
                return (String) ThunderUtil.drop(new Object[]{pageName}, thunderParams, this, thunder, false, 16800);
            }
        }
        ThunderUtil.canTrace(16800);
        List<PageInfo> list = GlobalManualCenterConfig.getInstance().unknownPageList.getValue();
        if (list != null && list.size() > 0) {
            for (PageInfo pageInfo : list) {
                // pageName is replaced in place, so later entries are compared with the
                // already-fixed name and one fix can lead into another.
                if (pageInfo.getUnknownPage().equals(pageName)) {
                    if (pageInfo.isFilterPage()) {
                        return null;
                    }
                    pageName = pageInfo.getFixPage();
                }
            }
        }
        return pageName;
    }

    private void putAppNewHomeParam(PageVisitAction pageVisitAction) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {PageVisitAction.class};
            if (ThunderUtil.canDrop(new Object[]{pageVisitAction}, thunderParams, this, shadowThunder, false, 16804)) {
                ThunderUtil.dropVoid(new Object[]{pageVisitAction}, thunderParams, this, thunder, false, 16804);
                return;
            }
        }
        ThunderUtil.canTrace(16804);
        NewHomeConfig newHomeConfig = NewHomeConfig.INSTANCE;
        // Records whether the new home is supported and which layout it uses, with the upgrade
        // version code attached. For example, a supported waterfall layout with code 123 gives
        // "home_waterfall_123", and an unsupported one gives "false".
        pageVisitAction.putString("has_app_new_home", !newHomeConfig.isSupported() ? "false" : newHomeConfig.isWaterfallEnabled() ? "home_waterfall_" + UpgradeHelper.INSTANCE.getUpgradeVersionCode() : "home_normal_" + UpgradeHelper.INSTANCE.getUpgradeVersionCode());
    }

    /**
     * Refreshes the activity's tagged PageVisitAction and sends it as an enter event (page_type
     * "1"). The same object is reused on every resume, so each resume gives it a new session id
     * and start time.
     */
    private void recordPageEnter(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16806)) {
                ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16806);
                return;
            }
        }
        ThunderUtil.canTrace(16806);
        PageVisitAction pageLoadInfo = getPageLoadInfo(activity);
        pageLoadInfo.putString("page_session_id", UUID.randomUUID().toString());
        // Until the exit event is built, cost holds the enter timestamp rather than a duration.
        pageLoadInfo.setCost(SystemClock.elapsedRealtime());
        pageLoadInfo.putString("page_type", "1");
        putAppNewHomeParam(pageLoadInfo);
        String pageId = getPageId(activity);
        // A null activity or a filtered page name gives no page id, so no event is sent. The
        // tagged info has still been updated above.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        DebugToolHelper.INSTANCE.showPageId(activity, pageId);
        pageLoadInfo.putString("page_id", pageId);
        Activity previousActivity = getPreviousActivity(activity);
        // With no previous activity this is getPageId(null), which is null, so the stored referer
        // is used instead.
        String pageId2 = getPageId(previousActivity);
        if (!TextUtils.isEmpty(pageId2)) {
            pageLoadInfo.putString("referer_page_id", pageId2);
            // The referer is saved under this page's id so it can be read back when the page is
            // later entered with no predecessor in the stack.
            KeyValueStore.INSTANCE.putValue(pageId, pageId2, "cbg_referer_page_id");
        } else {
            // No previous activity in the stack: fall back to the stored referer
            pageId2 = KeyValueStore.INSTANCE.getValue(pageId, "cbg_referer_page_id");
            if (!TextUtils.isEmpty(pageId2)) {
                pageLoadInfo.putString("referer_page_id", pageId2);
                // Only the current activity is kept, so later pages see it as their previous
                // entry.
                this.activityStack.retainAll(Collections.singletonList(activity));
            }
        }
        if ((activity instanceof CustomWebActivity)) {
            pageId2 = ((CustomWebActivity) activity).getIntent().getStringExtra("key_param_url");
            if (!TextUtils.isEmpty(pageId2)) {
                pageLoadInfo.putString("ct_url", pageId2);
            }
        }
        View decorView2 = getDecorView2(activity);
        // Tags the object again; for an activity seen before it is the same instance
        // getPageLoadInfo returned.
        decorView2.setTag(R.id.tag_page_load_info_key, pageLoadInfo);
        // The marker lives on the decor view, so is_first_enter is "1" only for the first enter of
        // each activity instance and "0" on later resumes.
        if (decorView2.getTag(R.id.tag_page_load_is_first) == null) {
            pageLoadInfo.putString("is_first_enter", "1");
            decorView2.setTag(R.id.tag_page_load_is_first, Boolean.valueOf(true));
        } else {
            pageLoadInfo.putString("is_first_enter", "0");
        }
        EventTracker.getInstance().trackEvent(decorView2.findViewById(android.R.id.content), pageLoadInfo);
        UserPageTracingInfo.Companion.recordUserPageTracing(activity, pageLoadInfo);
    }

    /**
     * Sends the exit event with no extra parameters.
     */
    private void recordPageExitDefault(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16809)) {
                ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16809);
                return;
            }
        }
        ThunderUtil.canTrace(16809);
        recordPageExit(activity, null);
    }

    /**
     * Builds the exit event (page_type "0") from a clone of the tagged enter info. The clone keeps
     * the changes below off the stored info that later resumes reuse.
     */
    private void recordPageExit(Activity activity, Map<String, String> map) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{activity, map}, thunderParams, this, shadowThunder, false, 16810)) {
                ThunderUtil.dropVoid(new Object[]{activity, map}, thunderParams, this, thunder, false, 16810);
                return;
            }
        }
        ThunderUtil.canTrace(16810);
        View decorView2 = getDecorView2(activity);
        // Nothing is sent for a page that never got an info tag, for example one only queried off
        // the main thread.
        if (decorView2.getTag(R.id.tag_page_load_info_key) != null) {
            PageVisitAction clone = ((PageVisitAction) decorView2.getTag(R.id.tag_page_load_info_key)).clone();
            clone.putString("page_type", "0");
            // Costs are attached before the other exit parameters are added.
            PageLoadTimer.Companion.reportCosts(decorView2, clone);
            if ((activity instanceof SwipeBackActivity)) {
                int finishFlag = ((SwipeBackActivity) activity).getFinishFlag();
                // Only finish flags 2 and 1 set finish_type; any other value leaves it out.
                if (finishFlag == 2) {
                    clone.putString("finish_type", "swipe_back");
                } else if (finishFlag == 1) {
                    clone.putString("finish_type", "normal");
                }
            }
            putAppNewHomeParam(clone);
            try {
                // Turns the stored enter timestamp into a duration. For example, an enter at 10000
                // ms and a pause at 12500 ms give url_rt "2500". The reset to 0 applies only to
                // the clone.
                if (clone.getCost() > 0) {
                    clone.putString("url_rt", String.valueOf(SystemClock.elapsedRealtime() - clone.getCost()));
                    clone.setCost(0);
                }
                if (map != null) {
                    clone.addStringParams(map);
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
            int countSameActivities = ActivityTracker.INSTANCE.countSameActivities(activity);
            // The instance count is attached only when three or more activities of the same kind
            // are alive.
            if (countSameActivities >= 3) {
                clone.addDevParam("activity_memory_count", countSameActivities);
            }
            EventTracker.getInstance().trackEvent(decorView2.findViewById(android.R.id.content), clone);
        }
    }

    /**
     * Adds parameters to the tagged info, so they go out with the next enter event and with each
     * exit clone. Off the main thread, when no tag exists yet, they land on a detached object and
     * are lost.
     */
    public void addPageParams(Activity activity, Map<String, String> map) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{activity, map}, thunderParams, this, shadowThunder, false, 16812)) {
                ThunderUtil.dropVoid(new Object[]{activity, map}, thunderParams, this, thunder, false, 16812);
                return;
            }
        }
        ThunderUtil.canTrace(16812);
        if (map != null && activity != null) {
            getPageLoadInfo(activity).addStringParams(map);
        }
    }

    /**
     * Marks the page invalid, so the lifecycle callbacks skip its enter and exit events until
     * validatePage is called.
     */
    public void invalidatePage(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16813)) {
                ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16813);
                return;
            }
        }
        ThunderUtil.canTrace(16813);
        if (activity == null) {
            MainThreadErrorCatcher.reportException(new RuntimeException("请保证值activity不为空~"));
        } else {
            activity.getWindow().getDecorView().setTag(R.id.tag_page_load_valid_key, Boolean.valueOf(false));
        }
    }

    /**
     * Marks the page valid. When it is already the top activity it records the enter at once,
     * because its resume may have passed while it was invalid.
     */
    public void validatePage(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16814)) {
                ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16814);
                return;
            }
        }
        ThunderUtil.canTrace(16814);
        if (activity == null) {
            MainThreadErrorCatcher.reportException(new RuntimeException("请保证值activity不为空~"));
            return;
        }
        activity.getWindow().getDecorView().setTag(R.id.tag_page_load_valid_key, Boolean.valueOf(true));
        if (TopActivityUtil.isTopActivity(activity)) {
            recordPageEnter(activity);
        }
    }

    /**
     * A null activity is harmless: getPageLoadInfo returns a detached object and getPageId returns
     * null, so nothing is sent.
     */
    public void onPageResume(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16815)) {
                ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16815);
                return;
            }
        }
        ThunderUtil.canTrace(16815);
        recordPageEnter(activity);
    }

    public void onPagePause(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16816)) {
                ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16816);
                return;
            }
        }
        ThunderUtil.canTrace(16816);
        if (activity == null) {
            return;
        }
        recordPageExitDefault(activity);
    }

    /**
     * Any exception, including a label that is not a String failing the cast, is reported and
     * yields an empty string.
     */
    public String getAppLabel(Context context) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, thunderParams, this, shadowThunder, false, 16801)) {
                return (String) ThunderUtil.drop(new Object[]{context}, thunderParams, this, thunder, false, 16801);
            }
        }
        ThunderUtil.canTrace(16801);
        try {
            return (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
            return "";
        }
    }

    /**
     * Chooses the page id in this order: an explicit page_id in the tagged info, then the activity
     * title, then a fallback name. Every choice passes through appendPageSuffix, so the result may
     * be renamed, suffixed or null.
     */
    public String getPageId(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16803)) {
                return (String) ThunderUtil.drop(new Object[]{activity}, thunderParams, this, thunder, false, 16803);
            }
        }
        ThunderUtil.canTrace(16803);
        if (activity == null) {
            return null;
        }
        PageVisitAction pageLoadInfo = getPageLoadInfo(activity);
        String param = pageLoadInfo.getParam("page_id");
        if (TextUtils.isEmpty(param)) {
            if (!TextUtils.isEmpty(activity.getTitle())) {
                param = activity.getTitle().toString();
            }
            // A title equal to the app label is treated as missing, the same as an empty title.
            if (TextUtils.isEmpty(param) || param.equals(getAppLabel(activity))) {
                if ((activity instanceof CustomWebActivity)) {
                    param = "APP内嵌网页";
                } else {
                    param = activity.getClass().getSimpleName() + "_未知页面";
                    // The fallback name goes through fixPageName here and again inside
                    // appendPageSuffix.
                    param = fixPageName(param);
                }
            }
        }
        param = appendPageSuffix(param);
        return param;
    }

    /**
     * Returns the PageVisitAction tagged on the decor view, creating and tagging one, with a new
     * session id, on the main thread when none exists. A null activity, a missing tag off the main
     * thread, or any exception yields a fresh object that is not attached, so changes to it are
     * not kept.
     */
    public PageVisitAction getPageLoadInfo(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16807)) {
                return (PageVisitAction) ThunderUtil.drop(new Object[]{activity}, thunderParams, this, thunder, false, 16807);
            }
        }
        ThunderUtil.canTrace(16807);
        Object tag = null;
        try {
            if (activity == null) {
                return new PageVisitAction();
            }
            // Requests finish on OkHttp's threads: there the window is only read, never built or
            // tagged, as the main thread may be building it or setting its tags at the same time.
            boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
            View decorView = mainThread ? activity.getWindow().getDecorView() : activity.getWindow().peekDecorView();
            tag = decorView == null ? null : decorView.getTag(R.id.tag_page_load_info_key);
            if (tag == null && !mainThread) {
                return new PageVisitAction();
            }
            if (tag == null) {
                BaseLogEvent newInfo = new PageVisitAction();
                decorView.setTag(R.id.tag_page_load_info_key, newInfo);
                newInfo.putString("page_session_id", UUID.randomUUID().toString());
                tag = newInfo;
            }
            return (PageVisitAction) tag;
        } catch (Exception e) {
            // The error is reported only when refreshUseFullRN returns false.
            if (!CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
                MainThreadErrorCatcher.reportException(new IllegalArgumentException("getPageLoadInfo error:tagValue=" + tag));
            }
        }
        PageVisitAction pageVisitAction = new PageVisitAction();
        return pageVisitAction;
    }

    /**
     * A page is valid unless its flag has been set to false; a null activity or a missing flag
     * counts as valid.
     */
    public boolean isPageValid(Activity activity) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16808)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{activity}, thunderParams, this, thunder, false, 16808)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16808);
        if (activity == null) {
            return true;
        }
        View decorView = activity.getWindow().getDecorView();
        return decorView.getTag(R.id.tag_page_load_valid_key) == null || ((Boolean) decorView.getTag(R.id.tag_page_load_valid_key)).booleanValue();
    }

    /**
     * Each call registers one more callback object with the Application and replaces the login
     * page listener.
     */
    public void registerLifecycleCallbacks(Context context) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, thunderParams, this, shadowThunder, false, 16817)) {
                ThunderUtil.dropVoid(new Object[]{context}, thunderParams, this, thunder, false, 16817);
                return;
            }
        }
        ThunderUtil.canTrace(16817);
        SimpleActivityLifecycleCallbacks lifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
            // The anonymous class's own static field, checked the same way as the outer thunder.
            public static Thunder thunder;
            // Holds only the most recently created activity, so a second creation before the first
            // resume overwrites it and the earlier activity gets no init cost.
            private Activity createdActivity;
            // Start time in SystemClock.elapsedRealtime units; -1 means the activity supplied no
            // start time.
            private long createTime = -1L;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Thunder shadowThunder = thunder;
                if (shadowThunder != null) {
                    Class[] thunderParams = {Activity.class, Bundle.class};
                    if (ThunderUtil.canDrop(new Object[]{activity, bundle}, thunderParams, this, shadowThunder, false, 16284)) {
                        ThunderUtil.dropVoid(new Object[]{activity, bundle}, thunderParams, this, thunder, false, 16284);
                        return;
                    }
                }
                ThunderUtil.canTrace(16284);
                // Opening the home page starts a new activity stack
                if (activityStack.size() > 0 && activity instanceof HomeActivity) {
                    activityStack.clear();
                }
                activityStack.add(activity);
                createdActivity = activity;
                if (activity instanceof PageStartTimeProvider) {
                    createTime = ((PageStartTimeProvider) activity).getPageStartTime();
                } else {
                    createTime = -1L;
                }
                // An activity that reports no start time, or reports -1, is timed from this
                // callback instead.
                if (createTime == -1L) {
                    createTime = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Thunder shadowThunder = thunder;
                if (shadowThunder != null) {
                    Class[] thunderParams = {Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16287)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16287);
                        return;
                    }
                }
                ThunderUtil.canTrace(16287);
                super.onActivityDestroyed(activity);
                // Removes the first matching entry, so the stack keeps only live activities for
                // referer lookups.
                activityStack.remove(activity);
                if (createdActivity == activity) {
                    createdActivity = null;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Thunder shadowThunder = thunder;
                if (shadowThunder != null) {
                    Class[] thunderParams = {Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16286)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16286);
                        return;
                    }
                }
                ThunderUtil.canTrace(16286);
                // Invalid pages get no exit event; errors are reported instead of thrown from the
                // callback.
                if (PageTracker.this.isPageValid(activity)) {
                    try {
                        recordPageExitDefault(activity);
                    } catch (Exception e) {
                        MainThreadErrorCatcher.reportException(e);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Thunder shadowThunder = thunder;
                if (shadowThunder != null) {
                    Class[] thunderParams = {Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16285)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16285);
                        return;
                    }
                }
                ThunderUtil.canTrace(16285);
                // Only the most recently created activity is marked, and only on its first
                // resume: createdActivity is reset once the mark is recorded.
                if (createdActivity == activity) {
                    PageLoadTimer.Companion.recordInitCost(activity.getWindow().getDecorView(), createTime);
                    createdActivity = null;
                }
                // Runs after the init cost is recorded, so the enter event follows it for the same
                // resume.
                if (PageTracker.this.isPageValid(activity)) {
                    try {
                        recordPageEnter(activity);
                    } catch (Exception e) {
                        MainThreadErrorCatcher.reportException(e);
                    }
                }
            }
        };
        // Login SDK pages are tracked through EventTracker's page-view calls instead of
        // recordPageEnter and recordPageExit.
        URSdkHelper.getInstance().setPageListener(new LoginPageListener() {
            public static Thunder thunder;

            @Override
            public void onPageShow(Activity activity, String title) {
                Thunder shadowThunder = thunder;
                if (shadowThunder != null) {
                    Class[] thunderParams = {Activity.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{activity, title}, thunderParams, this, shadowThunder, false, 16238)) {
                        ThunderUtil.dropVoid(new Object[]{activity, title}, thunderParams, this, thunder, false, 16238);
                        return;
                    }
                }
                ThunderUtil.canTrace(16238);
                // One specific title is replaced by a fixed page name; any other title is used as
                // given.
                String pageName = title.equals("登录") ? "账号登录" : title;
                EventTracker.getInstance().trackPageView(activity, pageName);
            }

            @Override
            public void onPageResume(Activity activity) {
                Thunder shadowThunder = thunder;
                if (shadowThunder != null) {
                    Class[] thunderParams = {Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16239)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16239);
                        return;
                    }
                }
                ThunderUtil.canTrace(16239);
                EventTracker.getInstance().onPageResumed(activity);
            }

            @Override
            public void onPagePause(Activity activity) {
                Thunder shadowThunder = thunder;
                if (shadowThunder != null) {
                    Class[] thunderParams = {Activity.class};
                    if (ThunderUtil.canDrop(new Object[]{activity}, thunderParams, this, shadowThunder, false, 16240)) {
                        ThunderUtil.dropVoid(new Object[]{activity}, thunderParams, this, thunder, false, 16240);
                        return;
                    }
                }
                ThunderUtil.canTrace(16240);
                EventTracker.getInstance().onPagePaused(activity);
            }
        });
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Replaces the tagged info with a new PageVisitAction that holds this page_id, so getPageId
     * returns it without looking at the title. Any earlier session id and parameters are dropped
     * until the next enter sets a new session id. A null activity or pageId is reported and
     * changes nothing.
     */
    public void setPageInfo(Activity activity, String pageId, Map<String, String> map) {
        Thunder shadowThunder = thunder;
        if (shadowThunder != null) {
            Class[] thunderParams = {Activity.class, String.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{activity, pageId, map}, thunderParams, this, shadowThunder, false, 16811)) {
                ThunderUtil.dropVoid(new Object[]{activity, pageId, map}, thunderParams, this, thunder, false, 16811);
                return;
            }
        }
        ThunderUtil.canTrace(16811);
        if (activity == null || pageId == null) {
            MainThreadErrorCatcher.reportException(new RuntimeException("请保证值不为空~"));
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        BaseLogEvent pageVisitAction = new PageVisitAction();
        pageVisitAction.putString("page_id", pageId);
        decorView.setTag(R.id.tag_page_load_info_key, pageVisitAction);
        // Stores the plain id under a second tag as well, apart from the event object.
        decorView.setTag(R.id.tag_view_relate_page_id, pageId);
        if (map != null) {
            pageVisitAction.addStringParams(map);
        }
    }
}
