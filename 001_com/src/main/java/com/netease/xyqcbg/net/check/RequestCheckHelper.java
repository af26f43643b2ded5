/*
 * Runs the per-activity checks that follow network requests. Requests that need a captcha are
 * queued and deduplicated by URL, and the captcha is shown once the activity is in front. A good
 * validation is sent to the server, which reruns the queue. Session timeouts are queued separately
 * and either start a single silent re-login soon after launch or log the user out and show a
 * dialog. A local broadcast reruns that queue. Maintenance, mobile verification and minerex
 * results go to their own handlers, and release() undoes the receiver and captcha setup made here.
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import account.login.ContextHolder;
import account.login.LoginManager;

import app.event.BaseLogEvent;
import app.minerex.MinerexPresenter;
import app.verify.MobileVerifyHandler;

import com.netease.cbg.BaseApp;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UrsLoginManager;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.http.cbgapi.LoginApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.xyqcbg.dialog.MaintenanceDialog;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.model.Role;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import login.LoginListener;

import cookie.AppCookieJar;

import security.MinerexCodeDialog;
import security.RequestLifecycleListener;
import security.ThirdPartyAuth;

/**
 * Per-activity RequestLifecycleListener handler. It queues requests that need a captcha and reruns them after
 * validation. On a session timeout it either tries one silent re-login or logs out and shows a
 * dialog. It also shows the maintenance dialog and forwards verification and minerex results. Every
 * method first asks ThunderUtil.canDrop; when that is true, the body is skipped and dropVoid/drop
 * takes its place.
 */
public class RequestCheckHelper extends ContextHolder implements RequestLifecycleListener {
    /**
     * Set when showCaptcha() runs while another activity is on top; resumeCaptchaCheck() reads it
     * to retry, and a captcha that is actually shown clears it.
     */
    private boolean needsRecheck;
    private final CbgBaseActivity activity;
    private BroadcastReceiver loginReceiver;
    private CaptchaListener captchaListener;
    private UrsLoginManager silentLoginHelper;
    private WeakReference<Dialog> dialogRef;
    private MaintenanceDialog maintainDialog;
    /**
     * Starts at 0, so the first showCaptcha() always passes the 2000 ms throttle, because the
     * current time minus 0 is far larger.
     */
    private long lastCaptchaTime;
    /**
     * Becomes true once this helper has shown a captcha and is never reset; release() destroys the
     * shared Captcha instance only when it is set.
     */
    private boolean captchaShown;
    /**
     * Requests cancelled for session timeout, kept to be rerun by the login broadcast, or dropped
     * when the timeout dialog's negative button is pressed.
     */
    private Set<BaseHttpCallback> sessionTimeoutRequests;
    /**
     * Static, so shared by every helper in the process: once any helper tries a silent login,
     * every later timeout goes the real-timeout path.
     */
    private static volatile boolean silentLoginAttempted = false;
    /**
     * Static flag held true from the start of a silent login until its URS or role step ends, on
     * success or on failure. While it is set, onRequestCancel queues the call and returns without
     * logging out.
     */
    private static volatile boolean silentLoginInProgress = false;
    /**
     * Requests waiting for captcha validation. They are rerun after a good captcha_auth response
     * and cleared when the captcha is closed other than by success.
     */
    private Set<BaseHttpCallback> captchaRequests;
    /**
     * URLs already in captchaRequests, so a second request to the same URL is not queued twice
     * before validation.
     */
    private HashSet<String> captchaUrls;
    private MobileVerifyHandler resultHandler;
    private MinerexPresenter dataProvider;
    public static Thunder thunderMeta;

    public RequestCheckHelper(CbgBaseActivity activity) {
        super(activity);
        // The receiver uses sessionTimeoutRequests and dataProvider, which are assigned later in
        // this constructor. It is safe only because registration is the constructor's last step.
        this.loginReceiver = new BroadcastReceiver() {
            public static Thunder thunder;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (thunder != null) {
                    Class[] classArr = {Context.class, Intent.class};
                    if (ThunderUtil.canDrop(new Object[]{context, intent}, classArr, this, thunder, false, 22214)) {
                        ThunderUtil.dropVoid(new Object[]{context, intent}, classArr, this, thunder, false,
                                22214);
                        return;
                    }
                }
                ThunderUtil.canTrace(22214);
                String action = intent.getAction();
                // The session-timeout queue is rerun only if a role is logged in at broadcast
                // time; otherwise the queued calls stay queued. Any timeout dialog still held is
                // dismissed first, so it does not stay over the rerun requests.
                if (ActionBroadcasts.deprecatedLoginStatusInvalid.equals(action)) {
                    if (LoginInformation.getInstance().hasLoggedInRole()) {
                        if (dialogRef != null && dialogRef.get() != null) {
                            dialogRef.get().dismiss();
                        }
                        retryPending(sessionTimeoutRequests);
                    }
                } else if ("local.action_opt_check_success".equals(action)) {
                    dataProvider.handleNewIntent(intent);
                }
            }
        };
        // Callbacks from the captcha SDK. Every UI-facing step is posted to the main handler, so
        // toasts, network calls and clearing the sets happen on the main thread.
        this.captchaListener = new CaptchaListener() {
            public static Thunder thunder;
            @Override
            public void onReady() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22240)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22240);
                } else {
                    ThunderUtil.canTrace(22240);
                    LogHelper.log("Captcha", "onReady");
                }
            }

            @Override
            public void onValidate(String result, String validate, String msg) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{result, validate, msg}, new Class[]{String.class, String.class, String.class}, this,
                        thunder, false, 22241)) {
                    ThunderUtil.dropVoid(new Object[]{result, validate, msg}, new Class[]{String.class, String.class, String.class}, this,
                            thunder, false, 22241);
                } else {
                    ThunderUtil.canTrace(22241);
                    LogHelper.log("Captcha", "onValidate| result--> " + result + " validate--> " + validate + " msg--> " + msg);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22276)) {
                                ThunderUtil.canTrace(22276);
                                // An empty validate token counts as a failure: the user gets a
                                // toast and an app_captcha_error event with the SDK message, and
                                // the queued requests stay in place.
                                if (TextUtils.isEmpty(validate)) {
                                    ToastUtils.showToastText(RequestCheckHelper.this.activity, "\u9a8c\u8bc1\u5931\u8d25");
                                    EventTracker.getInstance().trackException("app_captcha_error",
                                            "validate:" + msg);
                                } else {
                                    submitCaptchaValidate(validate);
                                }
                            } else {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22276);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{code, error}, new Class[]{Integer.TYPE, String.class}, this,
                        thunder, false, 22242)) {
                    ThunderUtil.dropVoid(new Object[]{code, error}, new Class[]{Integer.TYPE, String.class}, this,
                            thunder, false, 22242);
                } else {
                    ThunderUtil.canTrace(22242);
                    LogHelper.log("Captcha", "onError| code--> " + code + " errormsg--> " + error);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22213)) {
                                ThunderUtil.canTrace(22213);
                                ToastUtils.showToastText(RequestCheckHelper.this.activity, "\u9a8c\u8bc1\u7801\u8bf7\u6c42\u5931\u8d25");
                                EventTracker.getInstance().trackException("app_captcha_error", "errormsg:" + error + " code:" + code);
                            } else {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22213);
                            }
                        }
                    });
                }
            }

            @Override
            public void onClose(Captcha.CloseType type) {
                if (thunder == null || !ThunderUtil.canDrop(new Object[]{type}, new Class[]{Captcha.CloseType.class}, this, thunder, false, 22243)) {
                    ThunderUtil.canTrace(22243);
                    LogHelper.log("Captcha", "onClose" + type);
                    // Only a close that is not VERIFY_SUCCESS_CLOSE clears the queue. On a
                    // successful close the requests must stay, because submitCaptchaValidate's
                    // success callback reruns them.
                    if (!(type == Captcha.CloseType.VERIFY_SUCCESS_CLOSE)) {
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            public static Thunder thunder;

                            @Override
                            public void run() {
                                if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22212)) {
                                    ThunderUtil.canTrace(22212);
                                    clearCaptchaState();
                                } else {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22212);
                                }
                            }
                        });
                    }
                } else {
                    ThunderUtil.dropVoid(new Object[]{type}, new Class[]{Captcha.CloseType.class}, this, thunder, false, 22243);
                }
            }
        };
        this.activity = activity;
        this.sessionTimeoutRequests = new HashSet();
        this.captchaRequests = new HashSet();
        this.captchaUrls = new HashSet();
        this.resultHandler = new MobileVerifyHandler(activity);
        this.dataProvider = new MinerexPresenter(activity);
        LocalBroadcastUtil.registerReceivers(activity, this.loginReceiver,
                ActionBroadcasts.deprecatedLoginStatusInvalid, "local.action_opt_check_success");
    }

    /**
     * Sends the SDK's validate token with version "v3" to the captcha_auth endpoint through the
     * activity's current product client. The response decides whether the captcha queue is rerun.
     */
    private void submitCaptchaValidate(String st) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{st}, new Class[]{String.class}, this, thunderMeta, false, 22228)) {
            ThunderUtil.dropVoid(new Object[]{st}, new Class[]{String.class}, this, thunderMeta, false, 22228);
            return;
        }
        ThunderUtil.canTrace(22228);
        Bundle bundle = new Bundle();
        bundle.putString("version", "v3");
        bundle.putString("validate_str", st);

        activity.getCurrentProduct().getNetworkClient().request("app-api/login" +
                ".py?act=captcha_auth", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(activity,
                true) {
            public static Thunder thunder;

            @Override
            protected void onErrorWithoutIntercepted(JSONObject jsonObject) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 22275)) {
                    ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 22275);
                    return;
                }
                ThunderUtil.canTrace(22275);
                // An activity that implements the CaptchaFinishable marker is closed when
                // captcha_auth fails; other activities stay open and only show the server's msg as
                // a toast.
                if (RequestCheckHelper.this.activity != null && RequestCheckHelper.this.activity instanceof CaptchaFinishable) {
                    RequestCheckHelper.this.activity.finish();
                }
                RequestCheckHelper.this.showToast(jsonObject.optString("msg"));
                EventTracker.getInstance().trackException("app_captcha_error", jsonObject.toString());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 22274)) {
                    ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 22274);
                    return;
                }
                ThunderUtil.canTrace(22274);
                // Reruns and clears every queued captcha request, then clears the URL set, so the
                // same URLs can be queued again if the server asks for another captcha.
                RequestCheckHelper.this.retryPending(RequestCheckHelper.this.captchaRequests);
                RequestCheckHelper.this.captchaUrls.clear();
            }
        });
    }

    /**
     * Drops all queued captcha requests without running them and forgets their URLs.
     */
    private void clearCaptchaState() {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[0], null, this, thunderMeta, false, 22226)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderMeta, false, 22226);
        } else {
            ThunderUtil.canTrace(22226);
            this.captchaRequests.clear();
            this.captchaUrls.clear();
        }
    }

    private boolean isActivityFinishing() {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[0], null, this, thunderMeta, false, 22222)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunderMeta, false, 22222);
        }
        ThunderUtil.canTrace(22222);
        return this.activity.isFinishing();
    }

    /**
     * Calls runAgain() on each queued callback and then empties the collection. A null or empty
     * collection does nothing.
     */
    private void retryPending(Collection<BaseHttpCallback> list) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{list}, new Class[]{Collection.class}, this, thunderMeta, false, 22219)) {
            ThunderUtil.dropVoid(new Object[]{list}, new Class[]{Collection.class}, this, thunderMeta, false, 22219);
            return;
        }
        ThunderUtil.canTrace(22219);
        if (list != null && list.size() > 0) {
            for (BaseHttpCallback baseHttpCallback : list) {
                baseHttpCallback.runAgain();
            }
            list.clear();
        }
    }

    /**
     * Several gates come before the captcha appears: the activity must not be finishing, it must
     * be on top, at least 2000 ms must have passed since the last captcha, and the queue must not
     * be empty. A too-early call retries itself every 500 ms.
     */
    private void showCaptcha() {
        if (thunderMeta == null || !ThunderUtil.canDrop(new Object[0], null, this, thunderMeta, false, 22225)) {
            ThunderUtil.canTrace(22225);
            if (!this.activity.isFinishing()) {
                // Only show the captcha on the foreground activity; otherwise retry on resume
                if (AppContext.getInstance().getTopActivity() != this.activity) {
                    this.needsRecheck = true;
                    return;
                }
                // Example: a captcha was shown at t=10000 and a call comes at 11200. The
                // difference is 1200 < 2000, so a retry runs at 11700, which is still under 2000,
                // then at 12200, which is 2200, so the captcha shows. Math.abs also keeps a clock
                // that jumped backwards inside the throttle.
                if (Math.abs(System.currentTimeMillis() - this.lastCaptchaTime) < 2000L) {
                    ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22233)) {
                                ThunderUtil.canTrace(22233);
                                showCaptcha();
                            } else {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22233);
                            }
                        }
                    }, 500);
                } else {
                    // Reaching this point with an empty queue means the requests were already
                    // rerun or cleared, so nothing is shown and the timers and flags stay as they
                    // are.
                    if (this.captchaRequests.size() == 0) {
                        return;
                    }
                    this.lastCaptchaTime = System.currentTimeMillis();
                    this.needsRecheck = false;
                    this.captchaShown = true;
                    LogHelper.log("Captcha", "showCaptcha....." + this.activity);
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // If the device id cannot be put into the JSON, the error is reported and
                        // the captcha still starts with whatever extra data the object holds.
                        jSONObject.put("device_id", EquipUtil.getDeviceId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CrashReportManager.reportException(e);
                    }
                    // The shared Captcha instance is destroyed before each init. The configuration
                    // uses the intelligent no-sense mode, a 15000 ms timeout, no close button and
                    // no dismiss on outside touch.
                    Captcha.getInstance().destroy();
                    CaptchaConfiguration build = new CaptchaConfiguration.Builder().captchaId(GlobalManualCenterConfig.getInstance().captchaConfig.getCaptchaId()).mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE).timeout(15000L).touchOutsideDisappear(false).debug(LogHelper.DEBUG).listener(captchaListener).extraData(jSONObject.toString()).hideCloseButton(true).build(this.activity);
                    Captcha.getInstance().init(build).validate();
                }
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderMeta, false, 22225);
        }
    }

    private void showToast(String msg) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{msg}, new Class[]{String.class}, this, thunderMeta, false, 22227)) {
            ThunderUtil.dropVoid(new Object[]{msg}, new Class[]{String.class}, this, thunderMeta, false, 22227);
            return;
        }
        ThunderUtil.canTrace(22227);
        // Duration 1 is Toast.LENGTH_LONG and gravity 17 is Gravity.CENTER, so the message shows
        // long and in the middle of the screen.
        Toast toast = Toast.makeText(this.activity, msg, 1);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    @Override
    public void onRequest(BaseHttpCallback call) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{call}, new Class[]{BaseHttpCallback.class}, this, thunderMeta, false, 22224)) {
            ThunderUtil.dropVoid(new Object[]{call}, new Class[]{BaseHttpCallback.class}, this, thunderMeta, false, 22224);
            return;
        }
        ThunderUtil.canTrace(22224);
        String key = call.getCbgHttpRequest().getUrl();
        if (!TextUtils.isEmpty(key) && !this.captchaUrls.contains(key)) {
            this.captchaRequests.add(call);
            this.captchaUrls.add(key);
        }
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22215)) {
                    ThunderUtil.canTrace(22215);
                    showCaptcha();
                } else {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22215);
                }
            }
        }, 500);
    }

    @Override
    public void onRequestSuccess(BaseHttpCallback call, JSONObject result) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{call, result}, new Class[]{BaseHttpCallback.class, JSONObject.class},
                this, thunderMeta, false, 22230)) {
            ThunderUtil.dropVoid(new Object[]{call, result}, new Class[]{BaseHttpCallback.class, JSONObject.class}, this, thunderMeta, false, 22230);
            return;
        }
        ThunderUtil.canTrace(22230);
        this.resultHandler.startAuthCheck(call, result);
    }

    @Override
    public void onRequestCancel(BaseHttpCallback call) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{call}, new Class[]{BaseHttpCallback.class}, this, thunderMeta, false, 22223)) {
            ThunderUtil.dropVoid(new Object[]{call}, new Class[]{BaseHttpCallback.class}, this, thunderMeta, false, 22223);
            return;
        }
        ThunderUtil.canTrace(22223);
        if (!isActivityFinishing()) {
            if (call != null) {
                LogHelper.log("RequestCheckHelper", "登录超时，添加请求到队列");
                this.sessionTimeoutRequests.add(call);
            }
            ProductContext currentProduct = activity.getCurrentProduct();
            LoginRole loginRole = null;
            LogHelper.log("RequestCheckHelper", "静默登录条件： isLogin = " + LoginInformation.getInstance().hasLoggedInRole() + ", aliveSeconds = " + BaseApp.getAppAliveSeconds());
            if (silentLoginInProgress) {
                LogHelper.log("RequestCheckHelper", "静默登录中，忽视登录超时");
                return;
            }
            // Shortly after launch, try one silent re-login instead of showing the timeout dialog
            if (LoginInformation.getInstance().hasLoggedInRole() && BaseApp.getAppAliveSeconds() <= 10 && !silentLoginAttempted && currentProduct != null) {
                LogHelper.log("RequestCheckHelper", "开始静默登录中");
                silentLoginAttempted = true;
                silentLoginInProgress = true;
                silentLoginHelper = new UrsLoginManager(getContext());
                // A cached role is restored only when the product enables role login; otherwise
                // finalRole stays null, and a URS success alone ends the silent login.
                if (currentProduct.getProductConfig().isRoleLoginEnabled()) {
                    loginRole = JsonBundleUtils.fromJson(LoginInformation.getInstance().getCurrentRoleJson(), LoginRole.class);
                }
                final LoginRole finalRole = loginRole;
                silentLoginHelper.loginWithCachedAccount(new LoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess() {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22247)) {
                            ThunderUtil.canTrace(22247);
                            LogHelper.log("RequestCheckHelper", "静默登录中，urs登录成功");
                            BaseLogEvent baseLogEvent = new BaseLogEvent("misc", "启动登录超时后的静默登录成功日志", true);
                            baseLogEvent.putString("misc_type", "silent_login");
                            // After URS login, the role detail is requested only when the cached
                            // role's server id equals the current server's id. A mismatch just
                            // clears the in-progress flag, with no role selection and no success
                            // event.
                            if (finalRole != null && finalRole.role != null) {
                                Server currentServer = currentProduct.getServerInfoStore().getCurrentServer();
                                if (finalRole.server.serverid == currentServer.serverid) {
                                    LoginApi.INSTANCE.requestRoleDetail(currentProduct, finalRole, new BaseHttpCallback.SimpleHttpCallback(RequestCheckHelper.this.activity) {
                                        public static Thunder thunder;

                                        @Override
                                        protected void onError(@NonNull ApiResponse response) {
                                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunder, false, 22211)) {
                                                ThunderUtil.canTrace(22211);
                                                super.onError(response);
                                                LogHelper.log("RequestCheckHelper", "静默登录中，角色登录失败");
                                                RequestCheckHelper.silentLoginInProgress = false;
                                            } else {
                                                ThunderUtil.dropVoid(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunder, false, 22211);
                                            }
                                        }

                                        @Override
                                        protected void onSuccess(JSONObject roleDetailJson) {
                                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{roleDetailJson}, new Class[]{JSONObject.class}, this, thunder, false, 22210)) {
                                                ThunderUtil.canTrace(22210);
                                                super.onSuccess(roleDetailJson);
                                                LogHelper.log("RequestCheckHelper", "静默登录中，角色登录成功");
                                                RequestCheckHelper.silentLoginInProgress = false;
                                                // The selected role is rebuilt from role_data plus
                                                // the cached server, with the current display name
                                                // and login token attached. The server store's
                                                // kindIds are then set from the response before the
                                                // success event is tracked.
                                                Role role = JsonBundleUtils.fromJson(roleDetailJson.optString("role_data"), Role.class);
                                                String userUrs = LoginInformation.getInstance().getDisplayName();
                                                String loginAcc = LoginManager.getInstance().getLoginToken(RequestCheckHelper.this.activity);
                                                LoginInformation.getInstance().selectRole(RequestCheckHelper.this.activity, roleDetailJson.optString("role_login_id"), new LoginRole(role, finalRole.server).setUrs(userUrs).setLoginAccount(loginAcc));
                                                currentProduct.getServerInfoStore().kindIds.setValue(roleDetailJson.optString("kindids"));
                                                EventTracker.getInstance().track(baseLogEvent);
                                            } else {
                                                ThunderUtil.dropVoid(new Object[]{roleDetailJson}, new Class[]{JSONObject.class}, this, thunder, false, 22210);
                                            }
                                        }
                                    });
                                } else {
                                    RequestCheckHelper.silentLoginInProgress = false;
                                }
                            } else {
                                RequestCheckHelper.silentLoginInProgress = false;
                                EventTracker.getInstance().track(baseLogEvent);
                            }
                        } else {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22247);
                        }
                    }

                    @Override
                    public void onLoginFail() {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22248)) {
                            ThunderUtil.canTrace(22248);
                            RequestCheckHelper.silentLoginInProgress = false;
                            LogHelper.log("RequestCheckHelper", "静默登录中，urs登录失败");
                        } else {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22248);
                        }
                    }

                    @Override
                    public void onLoginFailed() {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22249)) {
                            ThunderUtil.canTrace(22249);
                            super.onLoginFailed();
                            RequestCheckHelper.silentLoginInProgress = false;
                            LogHelper.log("RequestCheckHelper", "静默登录中，urs登录失败");
                        } else {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22249);
                        }
                    }
                });
            } else {
                // Real timeout: the log-out extras gather the current stack and the request's
                // creation stack. When the URL is non-empty they also get that URL, and the
                // session id read from it, and the cookies for that URL are logged before the user
                // is logged out with the SESSION_TIMEOUT code.
                LogHelper.log("RequestCheckHelper", "真登录超时");
                Throwable ex = new Throwable();
                HashMap<String, String> extraParams = LoginInformation.getInstance().buildStackTraceMap(ex);
                if (call != null && call.getCbgHttpRequest() != null) {
                    extraParams.put("start_stack", EquipUtil.getExceptionInfo(call.getCbgHttpRequest().getCreationStack()));
                    extraParams.put("direct_stack", EquipUtil.getExceptionInfo(ex));
                    String requestUrl = call.getCbgHttpRequest().getUrl();
                    if (!TextUtils.isEmpty(requestUrl)) {
                        extraParams.put("url", requestUrl);
                        AppCookieJar.getInstance().logCookies(requestUrl);
                        extraParams.put("cookie", LoginInformation.getSidFromUrl(requestUrl));
                    }
                }
                extraParams.put("logout_custom_code", "SESSION_TIMEOUT");
                LoginInformation.getInstance().logoutWithExtras(extraParams);
                // The dialog is held weakly and built only when no live one exists, so repeated
                // timeouts reuse one dialog. When DebugToolHelper shows its own dialog, no dialog
                // is built and nothing more is shown.
                if (this.dialogRef == null || this.dialogRef.get() == null) {
                    if (DebugToolHelper.showSessionTimeOutDialog(this.activity, call)) {
                        return;
                    }
                    Dialog sessionTimeOutDialog = DialogHelper.builder(this.activity).setMessage("距离你上次登录过了很长时间了，请重新登录").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 22244)) {
                                ThunderUtil.canTrace(22244);
                                // Cancel drops every queued timed-out request; confirm instead
                                // calls ensureLogin on the activity, and the queue waits for the
                                // login broadcast to rerun it.
                                sessionTimeoutRequests.clear();
                            } else {
                                ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 22244);
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 22269)) {
                                ThunderUtil.canTrace(22269);
                                activity.ensureLogin(null);
                            } else {
                                ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 22269);
                            }
                        }
                    }).create();
                    this.dialogRef = new WeakReference(sessionTimeOutDialog);
                }
                if (this.dialogRef == null) {
                    return;
                }
                Dialog dialog = this.dialogRef.get();
                // show() is called only when the dialog is still referenced and not already
                // showing, so a second timeout does not stack a second dialog.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onRequestDone(BaseHttpCallback call, JSONObject result) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{call, result}, new Class[]{BaseHttpCallback.class, JSONObject.class}, this, thunderMeta, false, 22232)) {
            ThunderUtil.dropVoid(new Object[]{call, result}, new Class[]{BaseHttpCallback.class, JSONObject.class}, this, thunderMeta, false, 22232);
            return;
        }
        ThunderUtil.canTrace(22232);
        if (this.maintainDialog == null) {
            this.maintainDialog = new MaintenanceDialog(this.activity);
            this.maintainDialog.setCancelable(false);
        }
        this.maintainDialog.setMessage(result.optString("maintain_url"));
        this.maintainDialog.show();
        this.maintainDialog.bindContent();
    }

    @Override
    public void onRequestResult(BaseHttpCallback call, JSONObject result, Boolean isSucceed) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{call, result, isSucceed}, new Class[]{BaseHttpCallback.class, JSONObject.class, Boolean.class}, this, thunderMeta, false, 22229)) {
            ThunderUtil.dropVoid(new Object[]{call, result, isSucceed}, new Class[]{BaseHttpCallback.class, JSONObject.class, Boolean.class}, this, thunderMeta, false, 22229);
            return;
        }
        ThunderUtil.canTrace(22229);
        // Passes every request result, successful or not, to MinerexPresenter.handleCgiResult.
        this.dataProvider.handleCgiResult(call, result, isSucceed);
    }

    /**
     * Returns the ThirdPartyAuth held by MinerexPresenter.
     */
    public ThirdPartyAuth getRequestConfig() {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[0], null, this, thunderMeta, false, 22217)) {
            return (ThirdPartyAuth) ThunderUtil.drop(new Object[0], null, this, thunderMeta, false, 22217);
        }
        ThunderUtil.canTrace(22217);
        return this.dataProvider.getThirdPartyAuth();
    }

    /**
     * Returns MinerexPresenter's MinerexCodeDialog.
     */
    public MinerexCodeDialog getCheckState() {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[0], null, this, thunderMeta, false, 22218)) {
            return (MinerexCodeDialog) ThunderUtil.drop(new Object[0], null, this, thunderMeta, false, 22218);
        }
        ThunderUtil.canTrace(22218);
        return this.dataProvider.getMinerexCodeDialog();
    }

    public boolean onActivityResult(int reqCode, int resultCode, Intent data) {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(reqCode), Integer.valueOf(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderMeta, false, 22231)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{Integer.valueOf(reqCode), Integer.valueOf(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderMeta, false, 22231)).booleanValue();
        }
        ThunderUtil.canTrace(22231);
        // Request code 26 carries the mobile verification result
        if (reqCode == 26) {
            // Any result code other than Activity.RESULT_OK counts as a failed verification.
            // Returning true marks the result as consumed.
            this.resultHandler.onVerifyResult(resultCode == Activity.RESULT_OK, data);
            return true;
        }
        // Any other request code goes to MinerexPresenter, and its return value tells the caller
        // whether the result was consumed.
        return this.dataProvider.handleActivityResult(reqCode, resultCode, data);
    }

    /**
     * Meant to be called when the activity comes back to the front. If a captcha was deferred
     * because another activity was on top, it is retried after 500 ms with the same gates as
     * before.
     */
    public void resumeCaptchaCheck() {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[0], null, this, thunderMeta, false, 22221)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderMeta, false, 22221);
            return;
        }
        ThunderUtil.canTrace(22221);
        if (this.needsRecheck) {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22216)) {
                        ThunderUtil.canTrace(22216);
                        showCaptcha();
                    } else {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22216);
                    }
                }
            }, 500);
        }
    }

    /**
     * Unregisters the broadcast receiver and releases MinerexPresenter. The shared captcha is
     * destroyed only if this helper ever showed one, so a helper that never showed a captcha
     * leaves another activity's captcha alone.
     */
    public void release() {
        if (thunderMeta != null && ThunderUtil.canDrop(new Object[0], null, this, thunderMeta, false, 22220)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderMeta, false, 22220);
        } else {
            ThunderUtil.canTrace(22220);
            LocalBroadcastUtil.unregisterReceiver2(this.activity, this.loginReceiver);
            this.dataProvider.release();
            if (this.captchaShown) {
                Captcha.getInstance().destroy();
                LogHelper.log("Captcha", "release....." + this.activity);
            }
        }
    }

    /**
     * Marker interface with no members: an activity that implements it is finished when the
     * captcha_auth request fails.
     */
    public interface CaptchaFinishable {
    }
}
