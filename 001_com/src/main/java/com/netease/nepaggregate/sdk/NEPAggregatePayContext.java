/*
 * Holds process-wide payment session state in a lazily created singleton: a list of weakly
 * referenced activities that can be closed together, and the current pay task. Activities join
 * with addCloseable and leave with removeCloseable. exitCallback, which setCurPayTask also fires,
 * finishes each registered activity still alive, passes the result to the current task's exit and
 * clears the task.
 */
package com.netease.nepaggregate.sdk;

import android.app.Activity;
import android.os.Build;

import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NEPAggregatePayContext {
	/**
	 * Weak references let registered activities be collected; cleared entries stay in the list
	 * until finishActivities clears it.
	 */
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	private static NEPAggregatePayContext instance;

	public static NEPAggregatePayContext getInstance() {
		if (instance == null) {
			synchronized (NEPAggregatePayContext.class) {
				if (instance == null)
					instance = new NEPAggregatePayContext();
			}
		}
		return instance;
	}

	private NEPAggregatePayContext() {

	}

	public void finishActivities() {
		// Walking a snapshot from the end finishes the most recently added activity first.
		WeakReference<Activity>[] array = activities.toArray(new WeakReference[0]);
		for (int i = array.length - 1; i >= 0; i--) {
			Activity activity = array[i].get();
			if (activity != null && !activity.isFinishing()) {
				//需要兼容android 4.2
				if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
					continue;
				}
				activity.finish();
			}
		}
		activities.clear();
	}

	public void addCloseable(Activity actiivty) {
		if(actiivty == null){
			return;
		}
		activities.add(new WeakReference<Activity>(actiivty));
	}

	public void removeCloseable(Activity activity) {
		if(activity == null){
			return;
		}
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity compareTarget = activities.get(i).get();
			// Only the newest matching entry is removed; cleared references are left in place.
			if (compareTarget != null && compareTarget == activity) {
				activities.remove(i);
				break;
			}
		}
	}
	
	public NEPAggregatePay curPayTask;
	public NEPAggregatePayCallback exitCallback = new NEPAggregatePayCallback() {
		@Override
		public void onResult(NEPAggregatePayResult result) {
			NEPAggregatePayContext.this.finishActivities();
			if (curPayTask != null) {
				curPayTask.exit(result);
			}
			curPayTask = null;
		}
	};

	public void setCurPayTask(NEPAggregatePay task) {
		// The previous task exits with a null result and its activities are finished before the
		// new task replaces it.
		exitCallback.onResult(null);
		curPayTask = task;
	}
}
