/*
 * Cancels click, list-item and menu events that repeat the last accepted one, meaning the same
 * target object by reference and the same action name within 50 ms. Page events pass through
 * untouched. AutoTracker's constructor adds one instance, and its last-event fields are shared
 * across all three event kinds.
 */
package com.netease.cbg.autotracker.parser;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.netease.cbg.autotracker.AutoTracker;
import com.netease.cbg.autotracker.entity.AutoTraceAction;

public class RepeatActionFilter extends SimpleTraceParser {

    private Object lastTarget;
    private long lastTime;
    private String lastAction;

    @Override
    public void onClickEvent(View view, AutoTraceAction action) {
        if (checkRepeatAction(view, action)) {
            action.setCancel(true);
        }
        super.onClickEvent(view, action);
    }

    @Override
    public void onItemClickEvent(View view, int position, Object object, AutoTraceAction action) {
        if (checkRepeatAction(view, action)) {
            action.setCancel(true);
        }
        super.onItemClickEvent(view, position, object, action);
    }

    @Override
    public void onOptionsItemSelected(Activity activity, MenuItem item, AutoTraceAction action) {
        if (checkRepeatAction(item, action)) {
            action.setCancel(true);
        }
        super.onOptionsItemSelected(activity, item, action);
    }

    /**
     * State updates only when an event is accepted, so time is measured from the last accepted
     * event. Taps at 0, 30 and 60 ms keep the first, drop the second (30 < 50) and keep the third
     * (60 - 0 = 60).
     */
    public boolean checkRepeatAction(Object target, AutoTraceAction action) {
        if (target == lastTarget && TextUtils.equals(lastAction, action.getAction())) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastTime < 50) {
                if (AutoTracker.IS_DEBUG) {
                    Log.d(AutoTracker.TAG, "checkRepeatAction:" + target);
                }
                return true;
            }
        }
        lastTarget = target;
        lastAction = action.getAction();
        lastTime = SystemClock.elapsedRealtime();
        return false;
    }
}
