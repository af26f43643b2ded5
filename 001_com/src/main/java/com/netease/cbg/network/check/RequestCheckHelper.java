/*
 * Routes each request check that a response calls for to one of three checkers built on the same
 * activity, so request code needs only this one object. Every override first offers the call to
 * the static thunder through ThunderUtil, and forwards only when that does not take it. release
 * must be called to free the base state and all three checkers.
 */
package com.netease.cbg.network.check;

import android.app.Activity;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Hands each check to its own checker: OTP to minerexChecker, captcha to captchaChecker and session
 * timeout to sessionTimeOutChecker. All three are built on the same activity.
 */
public class RequestCheckHelper extends BaseRequestChecker {

    /**
     * Static hook read at the top of every method here; while it is null, each method goes
     * straight to its normal body.
     */
    public static Thunder thunder;

    private MinerexCheckHelper minerexChecker;
    private SessionTimeOutChecker sessionTimeOutChecker;
    private CaptchaRequestChecker captchaChecker;

    /**
     * Creates the three checkers at once. SessionTimeOutChecker registers a login broadcast
     * receiver in its own constructor, so every helper built here needs a later release call.
     */
    public RequestCheckHelper(Activity activity) {
        super(activity);
        minerexChecker = new MinerexCheckHelper(activity);
        sessionTimeOutChecker = new SessionTimeOutChecker(activity);
        captchaChecker = new CaptchaRequestChecker(activity);
    }

    @Override
    public void onNeedCheckOtp(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{CbgAsyncHttpResponseHandler.class, JSONObject.class};
            // When canDrop accepts the arguments, dropVoid handles the call and the forward below
            // is skipped. Each method passes its own number (2828 to 2831), so no two methods
            // share one.
            if (ThunderUtil.canDrop(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2828)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2828);
                return;
            }
        }
        minerexChecker.onNeedCheckOtp(handler, response);
    }

    @Override
    public void onNeedCaptcha(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{CbgAsyncHttpResponseHandler.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2829)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2829);
                return;
            }
        }
        captchaChecker.onNeedCaptcha(handler, response);
    }

    @Override
    public void onSessionTimeout(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{CbgAsyncHttpResponseHandler.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2830)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2830);
                return;
            }
        }
        sessionTimeOutChecker.onSessionTimeout(handler, response);
    }

    @Override
    public void release() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2831)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2831);
                return;
            }
        }
        // Releases the base state first, then each checker. Leaving out
        // sessionTimeOutChecker.release would leave its receiver registered against the activity.
        super.release();
        sessionTimeOutChecker.release();
        captchaChecker.release();
        minerexChecker.release();
    }
}
