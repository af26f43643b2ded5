/*
 * Holds the response handlers whose requests the server answered with an OTP check, a captcha
 * demand or a session timeout, so that a subclass can later rerun them all or drop them all. Each
 * of the three listener callbacks only adds its handler to one shared set. Subclasses call
 * restartAllRequest after the user passes a check, or clearAllRequest when the user backs out.
 * When the static thunder field is set, every method first offers its call to ThunderUtil and
 * skips its own body if canDrop returns true.
 */
package com.netease.cbg.network.check;

import android.app.Activity;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.OnRequestCheckListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class BaseRequestChecker implements OnRequestCheckListener {
    /**
     * Public and static, so it is assigned from outside this class; while it is null, every method
     * runs its own body.
     */
    public static Thunder thunder;
    /**
     * A set, so a handler reported twice is queued once and reruns once. Entries stay until
     * restartAllRequest or clearAllRequest empties the set, and HashSet iteration gives the reruns
     * no fixed order.
     */
    private Set<CbgAsyncHttpResponseHandler> pendingRequests;
    protected Activity mActivity;

    public BaseRequestChecker(Activity activity) {
        mActivity = activity;
        pendingRequests = new HashSet<CbgAsyncHttpResponseHandler>();
    }

    @Override
    public void onNeedCheckOtp(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] cs = {CbgAsyncHttpResponseHandler.class, JSONObject.class};
            // Each method passes its own constant to canDrop; if canDrop answers true, dropVoid
            // runs instead and this handler is not queued.
            if (ThunderUtil.canDrop(new Object[]{handler, response}, cs, this, thunder, false, 2789)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, cs, this, thunder, false, 2789);
                return;
            }
        }
        pendingRequests.add(handler);
    }

    @Override
    public void onNeedCaptcha(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] cs = {CbgAsyncHttpResponseHandler.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{handler, response}, cs, this, thunder, false, 2790)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, cs, this, thunder, false, 2790);
                return;
            }
        }
        pendingRequests.add(handler);
    }

    @Override
    public void onSessionTimeout(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] cs = {CbgAsyncHttpResponseHandler.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{handler, response}, cs, this, thunder, false, 2791)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, cs, this, thunder, false, 2791);
                return;
            }
        }
        pendingRequests.add(handler);
    }

    public void release() {

    }

    protected void clearAllRequest() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2792)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2792);
            return;
        }
        // The handlers are dropped without runAgain, so their requests are not retried.
        pendingRequests.clear();
    }

    protected void restartAllRequest() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2793)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2793);
            return;
        }
        // Every queued handler's runAgain is called and only then is the set emptied, so a handler
        // reruns once per restart; it is queued again only if a callback reports it again.
        for (CbgAsyncHttpResponseHandler handler : pendingRequests) {
            handler.runAgain();
        }
        pendingRequests.clear();
    }
}
