/*
 * Handles server responses that demand an extra check before an XyqRequest may go through:
 * captcha, OTP or security verification, session timeout, maintenance and mobile verification.
 * Each failed request is parked in a per-check set, and once the check passes retryRequests calls
 * runAgain on it. A captcha is shown only while the owning activity is on top of ActivityStack,
 * and no more than once every 2 seconds. Local broadcasts for login changes, and for OTP success
 * in other helper instances (told apart by requestTag), also trigger replays. Most methods first
 * offer the call to the static thunder hook and skip their own body if ThunderUtil takes it.
 */
package com.netease.xyqcbg.net.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.BroadcastActions;
import account.login.LoginManager;
import com.netease.xyqcbg.stat.StatTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.util.SessionTimeoutHandler;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.xyqcbg.net.XyqRequest;

import checks.RequestCheckListener;
import dialogs.MaintainDialog;
import helpers.BaseActivityHelper;
import helpers.OtpCheckNotifier;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 梦幻西游平台相关的网络请求的检测与处理
 * 1.滑块
 * 2.二次验证
 */
public class XyqRequestCheckHelper extends BaseActivityHelper implements RequestCheckListener {

    /**
     * Checked at the top of most methods. When it is non-null and ThunderUtil.canDrop accepts the
     * arguments, the call goes to ThunderUtil.drop or dropVoid and the body below never runs. When
     * it is null, every method runs normally.
     */
    public static Thunder thunder;

    private final CbgBaseActivity activity;
    /**
     * launchOtpCheck sends this id with its OTP-success broadcast. The receiver compares it so
     * that this instance ignores the broadcast it sent itself.
     */
    private String requestTag = UUID.randomUUID().toString(); //本实例的标记，用于区分自己发出的广播
    //滑块验证
    private Set<XyqRequest> captchaRequests;
    /**
     * Requests waiting on OTP or security verification. They are replayed and cleared together
     * when either verifier succeeds, or when another instance broadcasts success.
     */
    private Set<XyqRequest> otpRequests;
    /**
     * Set when a captcha is first shown and not reset in this class. release reads it to decide
     * whether to destroy the shared Captcha instance.
     */
    private boolean captchaShowing;
    /**
     * Set when a captcha was wanted while another activity was on top. It is cleared only when
     * showCaptcha actually shows one, so resumePendingCaptcha can try again later.
     */
    private boolean pendingCaptcha;
    /**
     * Wall-clock milliseconds of the last captcha shown. showCaptcha uses it to throttle captchas
     * to one per 2 seconds.
     */
    private long lastCaptchaTime;
    /**
     * Request keys already queued for captcha. Checking the key stops the same logical request
     * from being queued twice, even when a new XyqRequest object arrives for it.
     */
    private HashSet<String> captchaTags;
    private OtpVerifier otpVerifier;
    private SecurityVerifier securityVerifier;
    /**
     * Registered in the constructor for the two actions handled below. It stays registered until
     * release is called.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] paramTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this, thunder, false, 8369)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this, thunder, false, 8369);
                    return;
                }
            }

            String action = intent.getAction();
            if (BroadcastActions.LOGIN_STATE_CHANGED.equals(action)) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    // The session-timeout dialog may still be on screen after a login made
                    // elsewhere. It is dismissed before the parked requests are replayed.
                    if (dialogRef != null && dialogRef.get() != null) {
                        dialogRef.get().dismiss();
                    }
                    // Requests are replayed only when the new state is logged in. A logout
                    // broadcast leaves sessionTimeoutRequests parked.
                    retryRequests(sessionTimeoutRequests);
                }
            } else if ("local.action_opt_check_success".equals(action)) {
                // A different tag means another helper instance finished verification. This
                // instance drops its verifiers, so fresh ones are built next time, and replays its
                // own OTP requests. A broadcast carrying its own tag is skipped because
                // launchOtpCheck has already retried locally.
                if (!requestTag.equals(intent.getStringExtra("tag"))) {//说明其他地方验证成功了
                    if (securityVerifier != null) {
                        securityVerifier.release();
                        securityVerifier = null;
                    }
                    if (otpVerifier != null) {
                        otpVerifier.release();
                        otpVerifier = null;
                    }
                    retryRequests(otpRequests);
                }
            }
        }
    };


    /**
     * Marker interface. If the owning activity implements it, validateCaptcha finishes that
     * activity when the captcha_auth call fails.
     */
    public interface Dismissible {
    }

    /**
     * Allocates the request sets and the mobile verifier, then registers the broadcast receiver.
     * The receiver stays registered until release is called, so the owner must call release to
     * unregister it.
     */
    public XyqRequestCheckHelper(final CbgBaseActivity activity) {
        super(activity);
        this.activity = activity;
        sessionTimeoutRequests = new HashSet<>();
        captchaRequests = new HashSet<>();
        otpRequests = new HashSet<>();
        captchaTags = new HashSet<>();
        mobileVerifier = new verifiers.MobileVerifier(activity);
        com.netease.cbg.util.LocalBroadcastHelper.register(activity, actionReceiver, BroadcastActions.LOGIN_STATE_CHANGED, "local.action_opt_check_success");
    }

    /**
     * Routed through the thunder hook like the other methods; otherwise it is the activity's own
     * isFinishing.
     */
    private boolean isActivityFinishing() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8393)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 8393);
        }

        return activity.isFinishing();
    }

    //region otp
    private boolean otpRequested = false;

    /**
     * Parks the request, then queries get_minerex_info. The query is sent only when none is
     * already in flight (otpRequested). Example: three requests fail with an OTP demand in a row;
     * only the first posts the query, and all three sit in otpRequests until one verification
     * replays them together.
     */
    @Override
    public void onXyqNeedCheckOtp(final XyqRequest oldRequest, JSONObject result) {
        if (thunder != null) {
            Class[] paramTypes = {XyqRequest.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{oldRequest, result}, paramTypes, this, thunder, false, 8402)) {
                ThunderUtil.dropVoid(new Object[]{oldRequest, result}, paramTypes, this, thunder, false, 8402);
                return;
            }
        }

        otpRequests.add(oldRequest);
        if (otpRequested) {
            return;
        }
        otpRequested = true;
        // The query posts an empty parameter map. Its callbacks run on this helper's state,
        // because they are an anonymous XyqRequest.
        activity.getProductFactory().getHttpService().post(
                "app-api/login.py?act=get_minerex_info",
                new HashMap<String, String>(),
                new XyqRequest(activity, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onFinish() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8386)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8386);
                            return;
                        }

                        super.onFinish();
                        // Clearing the flag after super.onFinish lets the next OTP demand start a
                        // new query. If the flag stayed set, later demands would only queue.
                        otpRequested = false;
                    }

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] paramTypes = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 8385)) {
                                ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 8385);
                                return;
                            }
                        }

                        // The response picks the path. The first branch whose flag reads true
                        // starts the security verifier; the next creates the OTP verifier, hands
                        // it ppccoord through setCoord and starts it. Otherwise only a message
                        // dialog appears, and the parked requests stay in otpRequests.
                        if (result.optBoolean("")) {
                            initSecurityVerifier();
                            securityVerifier.start();
                        } else if (result.optBoolean("")) {
                            startOtpVerifier();
                            otpVerifier.setCoord(result.optString("ppccoord"));
                            otpVerifier.start();
                        } else {
                            DialogUtil.showMessage(activity, "");
                        }
                    }
                }
        );
    }

    /**
     * Only creates the verifier lazily and wires its callback; it does not start it, so callers
     * must call start. An existing verifier is reused as is.
     */
    private void startOtpVerifier() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8401)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8401);
            return;
        }

        if (otpVerifier == null) {
            otpVerifier = new OtpVerifier(activity);
            otpVerifier.setCallback(new OtpVerifier.OtpVerifyCallback() {
                public static Thunder thunder;

                @Override
                public void onSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8384)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8384);
                        return;
                    }

                    // Success funnels into launchOtpCheck, the same path the security verifier
                    // uses. onFail does nothing, so the requests stay parked until a later success
                    // or broadcast.
                    launchOtpCheck();
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Public access to the same lazily created verifier that onXyqNeedCheckOtp uses, so outside
     * code and this helper share one instance and one callback.
     */
    public OtpVerifier obtainOtpVerifier() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8389)) {
            return (OtpVerifier) ThunderUtil.drop(new Object[0], null, this, thunder, false, 8389);
        }

        startOtpVerifier();
        return otpVerifier;
    }

    /**
     * Replays this instance's OTP requests first, then broadcasts success with requestTag. Other
     * instances replay theirs and release their verifiers; this instance's receiver ignores its
     * own tag.
     */
    private void launchOtpCheck() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8404)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8404);
            return;
        }

        retryRequests(otpRequests);
        Bundle extras = new Bundle();
        extras.putString("tag", requestTag);
        OtpCheckNotifier.notifySuccess(getContext(), extras);
    }
    //endregion otp

    //region captcha
    private void showCaptcha() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8396)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8396);
            return;
        }

        // Guards run in order. A finishing activity does nothing. An activity that is not on top
        // sets pendingCaptcha. A call within 2 seconds of the last captcha reposts itself after
        // 500 ms. An empty queue does nothing. Example: with the last captcha at t=10000, a call
        // at 11200 gives 1200 < 2000 and retries at 11700, then at 12200, where 2200 passes.
        if (activity.isFinishing()) {
            return;
        }

        // Only the top activity may show the captcha. Others record it as pending for
        // resumePendingCaptcha.
        if (ActivityStack.getInstance().getTopActivity() != activity) {
            pendingCaptcha = true;
            return;
        }

        // Math.abs means a clock set backwards is judged by the size of the jump: a jump of 5000
        // ms reads as 5000 and is not throttled.
        if (Math.abs(System.currentTimeMillis() - lastCaptchaTime) < 2000) {
            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8373)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8373);
                        return;
                    }

                    showCaptcha();
                }
            }, 500);
            return;
        }
        // The queue can be emptied while a delayed retry waits, for example by onClose or by a
        // successful validation. In that case nothing is shown.
        if (captchaRequests.size() == 0) {
            return;
        }
        // The timestamp and flags are set before the SDK is started, so a call that arrives during
        // startup is throttled.
        lastCaptchaTime = System.currentTimeMillis();
        pendingCaptcha = false;
        captchaShowing = true;
        LogHelper.log("Captcha", "showCaptcha....." + activity);

        // Captcha is a shared singleton. Any previous instance, possibly built for another
        // activity, is destroyed before this activity's configuration is initialised.
        Captcha.getInstance().destroy();

        // The captcha has a 15000 ms timeout, ignores touches outside it and hides its close
        // button. Debug logging follows LogHelper.debug, and every result is delivered to
        // captchaListener.
        CaptchaConfiguration config = new CaptchaConfiguration.Builder()
                .captchaId("")
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .timeout(15000)
                .touchOutsideDisappear(false)
                .debug(LogHelper.debug)
                .listener(captchaListener)
                .hideCloseButton(true)
                .build(activity);
        Captcha.getInstance().init(config).validate();
    }

    /**
     * Drops the queued requests and their keys without retrying them. Used when the captcha closes
     * for any reason other than success.
     */
    private void clearCaptchaState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8397)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8397);
            return;
        }

        captchaRequests.clear();
        captchaTags.clear();
    }

    /**
     * Each callback that changes state or shows UI posts its work to the main handler, so the
     * queues and the toasts are only touched on the main thread.
     */
    private CaptchaListener captchaListener = new CaptchaListener() {
        public static Thunder thunder;

        @Override
        public void onReady() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8377)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8377);
                return;
            }

            LogHelper.log("Captcha", "onReady");

        }

        @Override
        public void onValidate(String result, final String validate, final String msg) {
            if (thunder != null) {
                Class[] paramTypes = {String.class, String.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{result, validate, msg}, paramTypes, this, thunder, false, 8378)) {
                    ThunderUtil.dropVoid(new Object[]{result, validate, msg}, paramTypes, this, thunder, false, 8378);
                    return;
                }
            }

            LogHelper.log("Captcha", "onValidate| result--> " + result + " validate--> " + validate + " msg--> " + msg);
            HandlerUtil.getMainHandler().post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8374)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8374);
                        return;
                    }

                    // A non-empty validate token goes to the server for checking. An empty one
                    // only shows a toast and logs the SDK message, and the queued requests stay
                    // for a later attempt.
                    if (!TextUtils.isEmpty(validate)) {
                        validateCaptcha(validate);
                    } else {
                        ToastUtil.show(activity, "");
                        StatTracker.getInstance().logEvent("app_captcha_error", "validate:" + msg);
                    }
                }
            });
        }

        @Override
        public void onClose(Captcha.CloseType closeType) {
            if (thunder != null) {
                Class[] paramTypes = {Captcha.CloseType.class};
                if (ThunderUtil.canDrop(new Object[]{closeType}, paramTypes, this, thunder, false, 8380)) {
                    ThunderUtil.dropVoid(new Object[]{closeType}, paramTypes, this, thunder, false, 8380);
                    return;
                }
            }

            LogHelper.log("Captcha", "onClose" + closeType);
            // Any close other than VERIFY_SUCCESS_CLOSE discards the queued requests. After a
            // success close the queue is kept, so validateCaptcha can replay it.
            if (closeType != Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                HandlerUtil.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8376)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8376);
                            return;
                        }

                        clearCaptchaState();
                    }
                });
            }
        }

        @Override
        public void onError(final int errorCode, final String errorMsg) {
            if (thunder != null) {
                Class[] paramTypes = {int.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(errorCode), errorMsg}, paramTypes, this, thunder, false, 8379)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(errorCode), errorMsg}, paramTypes, this, thunder, false, 8379);
                    return;
                }
            }

            LogHelper.log("Captcha", "onError| code--> " + errorCode + " errormsg--> " + errorMsg);
            // Errors only show a toast and log an event with the code and message. The queue is
            // left untouched, so the next captcha demand can still replay it.
            HandlerUtil.getMainHandler().post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8375)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8375);
                        return;
                    }

                    ToastUtil.show(activity, "");
                    StatTracker.getInstance().logEvent("app_captcha_error", "errormsg:" + errorMsg + " code:" + errorCode);
                }
            });
        }
    };

    private void validateCaptcha(String validate) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{validate}, paramTypes, this, thunder, false, 8399)) {
                ThunderUtil.dropVoid(new Object[]{validate}, paramTypes, this, thunder, false, 8399);
                return;
            }
        }

        // Sends the SDK's validate token to captcha_auth. On success the queued captcha requests
        // are replayed. On failure they stay queued, so a later captcha can still replay them.
        Bundle urlParams = new Bundle();
        urlParams.putString("version", "");
        urlParams.putString("validate_str", validate);
        activity.getProductFactory().getHttpService().post("app-api/login.py?act=captcha_auth",
                UrlUtils.INSTANCE.bundleToStringMap(urlParams),
                new XyqRequest(activity, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] paramTypes = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 8381)) {
                                ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 8381);
                                return;
                            }
                        }

                        // retryRequests empties captchaRequests, but captchaTags must be cleared
                        // separately. Otherwise the same request keys could never be queued for a
                        // captcha again.
                        retryRequests(captchaRequests);
                        captchaTags.clear();
                    }

                    @Override
                    protected void onErrorWithoutIntercepted(JSONObject result) {
                        if (thunder != null) {
                            Class[] paramTypes = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 8382)) {
                                ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 8382);
                                return;
                            }
                        }

                        // A failed check finishes an activity that implements Dismissible. The
                        // server's msg is then shown as a centred toast, and the whole response is
                        // logged.
                        if (activity != null && activity instanceof Dismissible) {
                            activity.finish();
                        }
                        showToast(result.optString("msg"));
                        StatTracker.getInstance().logEvent("app_captcha_error", result.toString());
                    }
                }
        );
    }

    private void showToast(String msg) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{msg}, paramTypes, this, thunder, false, 8398)) {
                ThunderUtil.dropVoid(new Object[]{msg}, paramTypes, this, thunder, false, 8398);
                return;
            }
        }
        // A long toast centred on screen, rather than at the default toast position.
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onXyqNeedCaptcha(XyqRequest xyqRequest) {
        if (thunder != null) {
            Class[] paramTypes = {XyqRequest.class};
            if (ThunderUtil.canDrop(new Object[]{xyqRequest}, paramTypes, this, thunder, false, 8395)) {
                ThunderUtil.dropVoid(new Object[]{xyqRequest}, paramTypes, this, thunder, false, 8395);
                return;
            }
        }

        // Requests are queued by their request key. An empty key or one already in captchaTags is
        // not queued, but showCaptcha is still scheduled, and it returns early if the queue is
        // empty.
        String tag = xyqRequest.getCbgHttpRequest().getRequestKey();
        if (!TextUtils.isEmpty(tag) && !captchaTags.contains(tag)) {
            captchaRequests.add(xyqRequest);
            captchaTags.add(tag);
        }
        // The 500 ms delay lets several requests that fail together gather, so one captcha can
        // cover them.
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8372)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8372);
                    return;
                }

                showCaptcha();
            }
        }, 500);
    }
    //endregion captcha

    //region session timeout
    private WeakReference<Dialog> dialogRef;
    /**
     * Requests that failed on session timeout. The receiver replays them when a
     * LOGIN_STATE_CHANGED broadcast reports a logged-in state.
     */
    private Set<XyqRequest> sessionTimeoutRequests;

    @Override
    public void onXyqSessionTimeout(XyqRequest xyqRequest) {
        if (thunder != null) {
            Class[] paramTypes = {XyqRequest.class};
            if (ThunderUtil.canDrop(new Object[]{xyqRequest}, paramTypes, this, thunder, false, 8394)) {
                ThunderUtil.dropVoid(new Object[]{xyqRequest}, paramTypes, this, thunder, false, 8394);
                return;
            }
        }

        // Clears the stored login and parks the request, then shows a re-login dialog unless
        // SessionTimeoutHandler.handle takes over. The request is parked even when the handler
        // takes over. A null request is not parked, but the dialog is still shown.
        if (isActivityFinishing()) {
            return;
        }

        LoginManager.getInstance().clearLogin();

        if (xyqRequest != null) {
            sessionTimeoutRequests.add(xyqRequest);
        }
        // The dialog is held weakly and rebuilt only once the old one is gone. Repeated timeouts
        // reuse one dialog instead of stacking new ones.
        if (dialogRef == null || dialogRef.get() == null) {
            if (SessionTimeoutHandler.handle(activity, xyqRequest)) {
                return;
            }

            Dialog xyqDialog = DialogUtil.builder(activity)
                    .setMessage("\u8ddd\u79bb\u4f60\u4e0a\u6b21\u767b\u5f55\u8fc7\u4e86\u5f88\u957f\u65f6\u95f4\u4e86\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            //nothing so far
                        }
                    })
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            if (thunder != null) {
                                Class[] paramTypes = {DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(i)}, paramTypes, this, thunder, false, 8371)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(i)}, paramTypes, this, thunder, false, 8371);
                                    return;
                                }
                            }

                            // The positive button starts login. Its result comes back through the
                            // LOGIN_STATE_CHANGED broadcast, which dismisses this dialog and
                            // replays the parked requests.
                            activity.login(null);
                        }
                    })
                    .create();
            dialogRef = new WeakReference<Dialog>(xyqDialog);
        }
        // dialogRef stays null only when the first timeout was taken over by
        // SessionTimeoutHandler, so there is no dialog to show.
        if (dialogRef == null) {
            return;
        }
        Dialog dialog = dialogRef.get();
        // Showing only a dialog that is not already visible keeps repeated timeouts from calling
        // show again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Calls runAgain on each request, then empties the collection so the same requests are not
     * replayed twice. A null or empty collection does nothing.
     */
    private void retryRequests(Collection<XyqRequest> requests) {
        if (thunder != null) {
            Class[] paramTypes = {Collection.class};
            if (ThunderUtil.canDrop(new Object[]{requests}, paramTypes, this, thunder, false, 8390)) {
                ThunderUtil.dropVoid(new Object[]{requests}, paramTypes, this, thunder, false, 8390);
                return;
            }
        }

        if (requests != null && requests.size() > 0) {
            for (XyqRequest request : requests) {
                request.runAgain();
            }
            requests.clear();
        }
    }
    //endregion session timeout

    //region activity

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, thunder, false, 8405)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, thunder, false, 8405);
            }
        }

        //手机验证的返回结果
        if (requestCode == 26) {
            // For request code 26, RESULT_OK reports success to mobileVerifier and any other
            // result reports a cancel; either way the result counts as handled. Other codes go to
            // the security verifier, and the method returns false if there is none.
            if (resultCode == Activity.RESULT_OK) {
                mobileVerifier.onVerifySuccess();
            } else {
                mobileVerifier.onVerifyCancel();
            }
            return true;
        }

        return securityVerifier != null && securityVerifier.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only if a captcha was deferred while this activity was not on top. After 500 ms
     * showCaptcha runs again and re-checks every guard, including the top-activity check.
     */
    public void resumePendingCaptcha() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8392)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8392);
            return;
        }

        if (pendingCaptcha) {
            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8370)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8370);
                        return;
                    }

                    showCaptcha();
                }
            }, 500);
        }
    }

    /**
     * Unregisters the receiver registered in the constructor and releases both verifiers if
     * present. The shared Captcha is destroyed only if this helper ever showed one. The fields
     * themselves are not nulled here.
     */
    public void release() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8391)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8391);
            return;
        }

        com.netease.cbg.util.LocalBroadcastHelper.unregister(activity, actionReceiver);
        if (otpVerifier != null) {
            otpVerifier.release();
        }
        if (securityVerifier != null) {
            securityVerifier.release();
        }
        if (captchaShowing) {
            Captcha.getInstance().destroy();
            LogHelper.log("Captcha", "release....." + activity);
        }
    }
    //endregion activity


    //region security verify

    private void initSecurityVerifier() {
        // Creates the security verifier lazily, with flags 1005 and a callback to launchOtpCheck.
        // An existing verifier keeps its callback and its current flags.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8400)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8400);
            return;
        }

        if (securityVerifier == null) {
            securityVerifier = new SecurityVerifier(activity);
            securityVerifier.setFlags(1005);
            securityVerifier.setCallback(new SecurityVerifier.VerifySuccessCallback() {
                public static Thunder thunder;

                @Override
                public void onSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8383)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 8383);
                        return;
                    }

                    launchOtpCheck();
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Public access to the same lazily created security verifier that the get_minerex_info branch
     * starts.
     */
    public SecurityVerifier obtainSecurityVerifier() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 8388)) {
            return (SecurityVerifier) ThunderUtil.drop(new Object[0], null, this, thunder, false, 8388);
        }

        initSecurityVerifier();
        return securityVerifier;
    }

    /**
     * Creates the verifier if needed and replaces its flags with the given value. It does not
     * start verification.
     */
    public void startSecurityVerify(int flags) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(flags)}, paramTypes, this, thunder, false, 8387)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(flags)}, paramTypes, this, thunder, false, 8387);
                return;
            }
        }

        initSecurityVerifier();
        securityVerifier.setFlags(flags);
    }
    //endregion security verify

    //region maintenance

    private MaintainDialog maintenanceDialog;

    @Override
    public void onXyqMaintain(XyqRequest xyqRequest, JSONObject maintain_json) {
        // One non-cancelable maintenance dialog is reused and gets the latest maintain_url each
        // time. The request is neither parked nor retried.
        if (thunder != null) {
            Class[] paramTypes = {XyqRequest.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{xyqRequest, maintain_json}, paramTypes, this, thunder, false, 8406)) {
                ThunderUtil.dropVoid(new Object[]{xyqRequest, maintain_json}, paramTypes, this, thunder, false, 8406);
                return;
            }
        }

        if (maintenanceDialog == null) {
            maintenanceDialog = new MaintainDialog(activity);
            maintenanceDialog.setCancelable(false);
        }
        maintenanceDialog.setUrl(maintain_json.optString("maintain_url"));
        maintenanceDialog.show();
    }

    //endregion maintenance

    //region mobile verification
    private verifiers.MobileVerifier mobileVerifier;

    @Override
    public void onNeedVerifyMobile(XyqRequest request, JSONObject result) {
        // Handled entirely by mobileVerifier. Its outcome comes back through handleActivityResult
        // with request code 26.
        if (thunder != null) {
            Class[] paramTypes = {XyqRequest.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{request, result}, paramTypes, this, thunder, false, 8403)) {
                ThunderUtil.dropVoid(new Object[]{request, result}, paramTypes, this, thunder, false, 8403);
                return;
            }
        }

        mobileVerifier.verify(request, result);
    }
    //endregion mobile verification

}
