/*
 * Records, for each live activity instance, the chain of page names the user passed through to
 * reach it. The single shared instance registers itself as the application's activity lifecycle
 * listener in bindApplication. When a new activity is resumed, onActivityResumed builds its chain
 * from the previously resumed activity's chain plus that page's text, then marks the resumed
 * activity as current. Chains live in a static synchronized map keyed by activity instance; they
 * are saved to and restored from the instance-state bundle and removed on destroy. getRefer,
 * getPageText and getSubPageInfo read this state to name pages and nested fragment paths.
 */
package com.netease.cbg.autotracker.refer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.autotracker.AutoTracker;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceReferAgent implements Application.ActivityLifecycleCallbacks {
    public static final String TAG_TRACE_REFER_LIST_HISTORY = "TAG_TRACE_REFER_HISTORY";

    /**
     * Maps an activity key from getActivityKey to the hyphen-joined names of the pages resumed
     * before it; an empty string marks an activity that had no predecessor.
     */
    public static final Map<String, String> mReferHistories = Collections.synchronizedMap(new HashMap<String, String>());
    private static TraceReferAgent instance = new TraceReferAgent();
    /**
     * Captured once in bindApplication; getPageText treats a title equal to this label as carrying
     * no information and falls back to the class name.
     */
    public String appName;
    /**
     * Held weakly so this long-lived singleton does not keep a finished activity reachable.
     */
    public WeakReference<Activity> mCurrentActivityRef;
    /**
     * Key and page text of the last resumed activity; onActivityResumed reads both to extend the
     * next activity's chain before overwriting them.
     */
    public String currentActivityIdentifier;
    public String currentPage;
    /**
     * Set on the first bindApplication so that later calls neither register the callbacks again
     * nor recompute appName.
     */
    private boolean bound = false;

    private TraceReferAgent() {
    }

    public static TraceReferAgent get() {
        return instance;
    }

    public void bindApplication(Application application) {
        if (!bound) {
            bound = true;
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                application.registerActivityLifecycleCallbacks(this);
            }
            appName = getAppName(application);
        }
    }

    public String getAppName(Context context) {
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Any failure, including a label that is not a plain String and so fails the cast,
            // leaves the name empty.
            name = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception ignore) {
        }
        return name;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A recreated activity is a new object with a new key, so the saved chain is stored under
        // that new key; onActivityResumed then finds the key and reports a returning page instead
        // of building a chain.
        if (savedInstanceState != null && savedInstanceState.containsKey(TAG_TRACE_REFER_LIST_HISTORY)) {
            mReferHistories.put(getActivityKey(activity), savedInstanceState.getString(TAG_TRACE_REFER_LIST_HISTORY));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Worked chain: A resumes with no current activity and gets ""; B then finds A's chain
        // empty and gets "A"; C gets "A-B". Resuming B again finds its key, so nothing is rebuilt.
        if (!mReferHistories.containsKey(getActivityKey(activity))) {
            if (TextUtils.isEmpty(currentActivityIdentifier)) {
                mReferHistories.put(getActivityKey(activity), "");
            } else {
                String history = mReferHistories.get(currentActivityIdentifier);
                if (TextUtils.isEmpty(history)) {
                    mReferHistories.put(getActivityKey(activity), currentPage);
                } else {
                    mReferHistories.put(getActivityKey(activity), String.format("%s-%s", history, currentPage));
                }
            }
            // true reports a first entry into this activity instance, false a return to one whose
            // chain already exists.
            AutoTracker.get().tracePageEnter(activity, true);
        } else {
            AutoTracker.get().tracePageEnter(activity, false);
        }

        // Updated only after the branch above, because that branch must read the previous
        // activity's identifier and page.
        mCurrentActivityRef = new WeakReference<>(activity);
        currentPage = getPageText(activity);
        currentActivityIdentifier = getActivityKey(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AutoTracker.get().tracePageStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        outState.putString(TAG_TRACE_REFER_LIST_HISTORY, mReferHistories.get(getActivityKey(activity)));
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry on destroy keeps the static map from growing with dead instances.
        mReferHistories.remove(getActivityKey(activity));
    }

    /**
     * Builds a key such as pkg.MainActivity@1a2b3c from the class name and hashCode in hex, so two
     * instances of the same class get separate chains.
     */
    private String getActivityKey(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
    }

    public Activity getCurrentActivity() {
        return this.mCurrentActivityRef == null ? null : this.mCurrentActivityRef.get();
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is reached; an application or other
     * non-activity context yields null.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * Uses the ITracePageRefer title when the activity provides one, otherwise the window title;
     * when that is empty or equals the app label, the simple class name is used instead.
     */
    public String getPageText(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            String pageText = "";
            if (activity instanceof ITracePageRefer) {
                pageText += ((ITracePageRefer) activity).getTraceTitle();
            } else {
                pageText += activity.getTitle();
            }
            if (TextUtils.isEmpty(pageText) || pageText.equals(appName)) {
                pageText = activity.getClass().getSimpleName();
            }

            return pageText;
        }
        return null;
    }

    /**
     * Returns index-title for the fragment whose view contains the given view, e.g.
     * "1-OrderFragment" for the second fragment. Later matches overwrite earlier ones, so the last
     * matching fragment wins. Returns "" when nothing matches.
     */
    public String getSubPageInfo(Context context, View view) {
        String pageInfo = "";
        Activity activity = findActivity(context);
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            List<Fragment> fragmentList = fragmentActivity.getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null) {
                        View fragmentView = fragment.getView();
                        if (fragmentView != null && fragmentView instanceof ViewGroup) {
                            if (isViewInGroup(view, (ViewGroup) fragmentView, view.getRootView())) {
                                pageInfo = i + "-" + getFragmentTitle(fragment, view);
                            }
                        }
                    }
                }
            }
        }
        return pageInfo;
    }

    /**
     * Walks up the parent chain from view, returning true on reaching a direct child of group. It
     * returns false on hitting null or container, so the walk never goes past the window root.
     */
    private boolean isViewInGroup(View view, ViewGroup group, View container) {
        if (view == null || view == container) {
            return false;
        } else if (view.getParent() == group) {
            return true;
        } else {
            return isViewInGroup((View) view.getParent(), group, container);
        }
    }

    /**
     * Builds a slash path of nested fragment titles down to the child fragment holding the view,
     * e.g. "Outer/Inner". The search inside each child is bounded by the parent fragment's own
     * view.
     */
    public String getFragmentTitle(Fragment fragment, View view) {
        String title = "";
        if (fragment instanceof ITracePageRefer) {
            title += ((ITracePageRefer) fragment).getTraceTitle();
        } else {
            title = fragment.getClass().getSimpleName();
        }
        List<Fragment> fragmentList = fragment.getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment1 = fragmentList.get(i);
                if (fragment1 != null) {
                    View fragmentView = fragment1.getView();
                    if (fragmentView != null && fragmentView instanceof ViewGroup) {
                        if (isViewInGroup(view, (ViewGroup) fragmentView, fragment.getView())) {
                            title += "/" + getFragmentTitle(fragment1, view);
                        }
                    }
                }
            }
        }
        return title;
    }

    /**
     * Returns the stored chain with the page's own name appended, e.g. chain "A-B" on page C gives
     * "A-B-C". With no chain it gives just the page name, and with no activity it returns null.
     */
    public String getRefer(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        String activityKey = getActivityKey(activity);
        String pageName = getPageText(activity);
        if (activityKey == null) {
            return pageName;
        }
        String referHistories = mReferHistories.get(activityKey);
        if (TextUtils.isEmpty(referHistories)) {
            return pageName;
        } else {
            return String.format("%s-%s", referHistories, pageName);
        }
    }
}
