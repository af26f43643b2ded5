/*
 * Extends the base checker so that a captcha demand from the server opens a captcha, sends the
 * solved token to login.py and then reruns the queued requests. onNeedCaptcha queues the handler
 * and, only when no captcha is in progress, builds a CaptchaImgManager with a listener and starts
 * it. A non-null captchaImgManager marks a captcha in progress; onCancel, onValidate, closeWindow
 * and onError each set it back to null, so the next demand starts a new one. The listener posts
 * its toasts, the verification and clearAllRequest to the UI handler rather than running them
 * inside the callback.
 */
package com.netease.cbg.network.check;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.nis.captcha.CaptchaListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CaptchaRequestChecker extends BaseRequestChecker {
    public static Thunder thunder;

    /**
     * Set by setupCaptcha and cleared by the listener; onNeedCaptcha tests it so that repeated
     * captcha demands do not stack a second captcha over the first.
     */
    private CaptchaImgManager captchaImgManager;

    public CaptchaRequestChecker(Activity activity) {
        super(activity);
    }

    private void setupCaptcha() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2810)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2810);
            return;
        }
        captchaImgManager = new CaptchaImgManager(mActivity);
        captchaImgManager.setTimeout(15000);
        captchaImgManager.setCaptchaId("YOUR_CAPTCHA_ID");
        captchaImgManager.setCaptchaListener(new CaptchaListener() {
            // Each anonymous class declares its own static thunder, so its hooks are switched
            // separately from the outer class's.
            public static Thunder thunder;

            @Override
            public void onCancel() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2808)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2808);
                    return;
                }
                HandlerUtil.getUIHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2804)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2804);
                            return;
                        }
                        // The parameter-check task is cancelled only while it is still running; a
                        // task that has finished or was already cancelled is left alone.
                        if (captchaImgManager != null &&
                                captchaImgManager.getUserCaptchaTask() != null &&
                                captchaImgManager.getUserCaptchaTask().getStatus() == AsyncTask.Status.RUNNING) {
                            captchaImgManager.getUserCaptchaTask().cancel(true);
                        }
                        // The user dismissed the captcha, so the manager is released and every
                        // queued request is dropped rather than rerun.
                        captchaImgManager = null;
                        clearAllRequest();
                    }
                });
            }

            @Override
            public void onValidate(String result, final String validate, String msg) {
                if (thunder != null) {
                    Class[] cs = {String.class, String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{result, validate, msg}, cs, this, thunder, false, 2807)) {
                        ThunderUtil.dropVoid(new Object[]{result, validate, msg}, cs, this, thunder, false, 2807);
                        return;
                    }
                }
                // Cleared before posting, so a new captcha demand builds a new manager even while
                // the verification request is still in flight.
                captchaImgManager = null;
                HandlerUtil.getUIHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2803)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2803);
                            return;
                        }
                        // An empty token shows a failure toast and traces an app error, but the
                        // queued handlers stay in the set, neither rerun nor cleared, until a
                        // later captcha succeeds or is cancelled.
                        if (validate.length() > 0) {
                            verifyCaptcha(validate);
                        } else {
                            ToastUtils.show(mActivity, "验证失败");
                            TrackerHelper.get().traceAppError("app_captcha_error", "empty");
                        }
                    }
                });
            }

            @Override
            public void closeWindow() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2805)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2805);
                    return;
                }
                // Only releases the manager; unlike onCancel, it leaves the pending handlers
                // queued.
                captchaImgManager = null;
            }

            @Override
            public void onReady(boolean ret) {
                //验证码显示准备完成
            }

            @Override
            public void onError(final String result) {
                if (thunder != null) {
                    Class[] cs = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 2806)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 2806);
                        return;
                    }
                }
                // The toast and error trace are posted to the UI thread, while the manager
                // reference is cleared in the callback itself; queued handlers remain for the next
                // captcha.
                HandlerUtil.getUIHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2802)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2802);
                            return;
                        }
                        ToastUtils.show(mActivity, "验证码请求失败");
                        TrackerHelper.get().traceAppError("app_captcha_error", "errormsg:" + result);
                    }
                });
                captchaImgManager = null;
            }
        });
    }

    /**
     * A long toast centred on screen, used only by verifyCaptcha for an empty token; the
     * listener's messages use ToastUtils instead.
     */
    private void showToast(String text) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, cs, this, thunder, false, 2811)) {
                ThunderUtil.dropVoid(new Object[]{text}, cs, this, thunder, false, 2811);
                return;
            }
        }
        Toast toast = Toast.makeText(mActivity, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void verifyCaptcha(final String validate) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{validate}, cs, this, thunder, false, 2812)) {
                ThunderUtil.dropVoid(new Object[]{validate}, cs, this, thunder, false, 2812);
                return;
            }
        }
        // TextUtils.isEmpty treats null as empty too, so no request is sent without a token.
        if (TextUtils.isEmpty(validate)) {
            showToast("验证失败");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "captcha_auth");
        params.put("validate_str", validate);
        // Sends act captcha_auth with the token to login.py. Only onSuccess is overridden, so on
        // any other outcome the base handler's behaviour applies and nothing here reruns the
        // queue.
        ProductFactory.getCurrent().Http.get("login.py", params, new CbgAsyncHttpResponseHandler(mActivity, "加载中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject response) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 2809)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 2809);
                        return;
                    }
                }
                // Reruns every handler queued since the captcha demand, including the one that
                // triggered it, because onNeedCaptcha queued it before starting the captcha.
                restartAllRequest();
            }
        });
    }

    @Override
    public void onNeedCaptcha(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] cs = {CbgAsyncHttpResponseHandler.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{handler, response}, cs, this, thunder, false, 2813)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, cs, this, thunder, false, 2813);
                return;
            }
        }
        // The handler is queued first, so it reruns after verification even when a captcha is
        // already open; only the first demand builds a manager, and later ones just wait in the
        // set.
        super.onNeedCaptcha(handler, response);
        if (captchaImgManager == null) {
            // setupCaptcha assigns captchaImgManager, so it has to run before start.
            setupCaptcha();
            captchaImgManager.start();
        }
    }
}
