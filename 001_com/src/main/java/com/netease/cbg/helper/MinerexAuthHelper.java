/*
 * Runs a second-step login check, choosing between two paths from a server response passed to
 * handleMinerexResponse. When mbtype is 1, a coordinate code is typed into a VerifyDialog and
 * posted to login.py as check_minerex; a rejected code shows the server message and reopens the
 * dialog. When mbtype is 2, a PasswordDialog offers a typed code or an installed authenticator
 * app. The app path fetches signed parameters, starts an external auth activity, and on success
 * posts auto_auth_otp. Every confirmed path ends in AuthFinishListener.onAuthSuccess, and the host
 * must forward its activity results to handleActivityResult.
 */
package com.netease.cbg.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.PackageIntentHelper;
import com.netease.cbg.widget.VerifyDialog;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.gl.authsdk.auth.AuthCallback;
import com.netease.gl.authsdk.auth.AuthDefaultCallback;
import com.netease.xyqcbg.net.BaseHttpCallback;
import app.password.PasswordDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one check (coordinate, auth type, app name, fetched params) across network
 * replies and the activity result, so the same instance must receive both handleMinerexResponse
 * and handleActivityResult.
 */
public class MinerexAuthHelper {

    // Hotfix hook; when set, calls may be redirected to a patch
    public static Thunder thunder;

    /**
     * Created on the first coordinate request and reused afterwards; later shows only update the
     * coordinate and clear the input, so the listener is attached just once.
     */
    private VerifyDialog verifyDialog;
    /**
     * Created lazily by showAuthChooser with its listeners attached only then; until that first
     * call, setDialogTitle and setDialogSubtitle have no target and do nothing.
     */
    private PasswordDialog authView;
    /**
     * May be null; each success path checks it and then skips the notification, while the dialog
     * handling still runs.
     */
    private AuthFinishListener authListener;

    private Activity activity;
    private ProductContext apiClient;
    /**
     * Server reply from fetchOtpAutoAuthParam, kept so submitAutoAuthOtp can post the same uuid
     * and urs after the external app returns; while null, that submit does nothing.
     */
    private JSONObject authParams;
    /**
     * Saved by handleMinerexResponse so a rejected code can reopen the dialog at the same
     * coordinate without a new server response.
     */
    private String ppcCoordinate;
    /**
     * Copied from each handled response and added to every later login.py request, but only when
     * it is non-empty.
     */
    private String minerexAuthType;
    /**
     * Set from the key pressed in the chooser before the params are fetched; onChoose starts only
     * the intents whose app name equals this value.
     */
    private String authAppName;
    /**
     * The same instance goes to LoginAuthHelper.startAuth and to handleAuthResult, so the result
     * from the external app returns to these four methods.
     */
    private AuthCallback authCallback = new AuthDefaultCallback() {
        public static Thunder thunder;

        @Override
        public void onError(int i, String s) {
            if (thunder != null) {
                Class[] types = {int.class, String.class};
                // When the static hook is set and canDrop accepts these arguments, dropVoid runs
                // in place of the body and the method returns at once; otherwise canTrace is
                // called and the normal body follows. Every method here, including those of each
                // inner class (which has its own separate static field), opens this way.
                if (ThunderUtil.canDrop(new Object[]{new Integer(i), s}, types, this, thunder, false, 15033)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(i), s}, types, this, thunder, false, 15033);
                    return;
                }
            }
            ThunderUtil.canTrace(15033);
            // Logs the error code and message for tracking, then shows the SDK's message text
            // unchanged as the toast.
            EventTracker.getInstance().trackException("godlike_auth_error", "i = " + i + ", s = " + s);
            ToastUtils.showToastText(activityOf(MinerexAuthHelper.this), s);
        }

        @Override
        public void onChoose(List<Intent> list) {
            if (thunder != null) {
                Class[] types = {List.class};
                if (ThunderUtil.canDrop(new Object[]{list}, types, this, thunder, false, 15031)) {
                    ThunderUtil.dropVoid(new Object[]{list}, types, this, thunder, false, 15031);
                    return;
                }
            }
            ThunderUtil.canTrace(15031);
            try {
                // A null or empty list means no app can handle the request, so the check fails
                // with a toast right away.
                if (list == null || list.size() == 0) {
                    ToastUtils.showToastText(activityOf(MinerexAuthHelper.this), "验证失败");
                    return;
                }
                // Starts every intent whose app name matches the chosen app; intents that do not
                // match are skipped, and if none match, nothing is started and no toast appears.
                for (Intent intent : list) {
                    if (authAppNameOf(MinerexAuthHelper.this).equals(LoginAuthHelper.getAppName(intent))) {
                        LoginAuthHelper.startAuthActivity(activityOf(MinerexAuthHelper.this), intent, this);
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while reading app names or starting the activity ends in
                // the same failure toast.
                ToastUtils.showToastText(activityOf(MinerexAuthHelper.this), "验证失败");
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15032)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15032);
                return;
            }
            ThunderUtil.canTrace(15032);
            // Approval from the app does not finish the check by itself; the server must accept
            // auto_auth_otp before the listener is told.
            invokeSubmitAutoAuthOtp(MinerexAuthHelper.this);
        }

        @Override
        public void onCancel() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15034)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15034);
                return;
            }
            ThunderUtil.canTrace(15034);
            ToastUtils.showToastText(activityOf(MinerexAuthHelper.this), "取消验证");
        }
    };

    /**
     * Only stores the activity and context; no dialog or request is created until a response is
     * handled.
     */
    public MinerexAuthHelper(Activity activity, ProductContext productContext) {
        this.activity = activity;
        this.apiClient = productContext;
    }

    /**
     * Shows the coordinate dialog, building it on first use; the coordinate argument is what the
     * dialog displays to the user.
     */
    private void showVerifyDialog(String ppcCoordinate) {
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{ppcCoordinate}, types, this, thunder, false, 15043)) {
                ThunderUtil.dropVoid(new Object[]{ppcCoordinate}, types, this, thunder, false, 15043);
                return;
            }
        }
        ThunderUtil.canTrace(15043);
        if (verifyDialog == null) {
            VerifyDialog.VerifyListener verifyListener = new VerifyDialog.VerifyListener() {
                public static Thunder thunder;

                @Override
                public void onCodeSubmitted(String code) {
                    if (thunder != null) {
                        Class[] types = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{code}, types, this, thunder, false, 14942)) {
                            ThunderUtil.dropVoid(new Object[]{code}, types, this, thunder, false, 14942);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14942);
                    // Submitted codes take the retry path, so a rejection reopens this same dialog
                    // instead of the chooser.
                    invokeSubmitMinerexCodeAndRetry(MinerexAuthHelper.this, code);
                }

                // Closing without a code does nothing here: no toast and no listener call.
                @Override
                public void onDismiss() {
                }
            };
            verifyDialog = new VerifyDialog(activity, verifyListener, ppcCoordinate);
        } else {
            verifyDialog.setCoordinate(ppcCoordinate);
            verifyDialog.resetInput();
        }
        verifyDialog.showDialog();
    }

    /**
     * Checks both authenticator packages now, so the chooser reflects what is installed at the
     * moment of each request.
     */
    private void startAppAuth() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15036)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15036);
            return;
        }
        ThunderUtil.canTrace(15036);
        boolean mKeyInstalled = PackageIntentHelper.isPackageInstalled(activity, "com.netease.mkey");
        boolean godLikeInstalled = PackageIntentHelper.isPackageInstalled(activity, "com.netease.gl");
        // The chooser is shown even when neither app is installed; in that case both app buttons
        // are hidden and only code entry remains.
        showAuthChooser(mKeyInstalled, godLikeInstalled);
    }

    private void submitAutoAuthOtp() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15041)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15041);
            return;
        }
        ThunderUtil.canTrace(15041);
        // Without params from a prior fetch there is nothing to confirm, so the call returns
        // quietly.
        if (authParams == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("act", "auto_auth_otp");
        // optString yields an empty string for a missing key, so the request still goes out with
        // empty uuid or urs values.
        map.put("uuid", authParams.optString("uuid"));
        map.put("urs", authParams.optString("urs"));
        if (!TextUtils.isEmpty(minerexAuthType)) {
            map.put("minerex_auth_type", minerexAuthType);
        }

        // BaseHttpCallback receives the activity and a progress text, which it uses while the
        // request runs.
        apiClient.getNetworkClient().request("login.py", map, new BaseHttpCallback(activity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject hashMap) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{hashMap}, types, this, thunder, false, 14940)) {
                        ThunderUtil.dropVoid(new Object[]{hashMap}, types, this, thunder, false, 14940);
                        return;
                    }
                }
                ThunderUtil.canTrace(14940);
                if (authListener != null) {
                    authListener.onAuthSuccess();
                }
            }

            @Override
            public void onErrorWithoutIntercepted(JSONObject data) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, types, this, thunder, false, 14941)) {
                        ThunderUtil.dropVoid(new Object[]{data}, types, this, thunder, false, 14941);
                        return;
                    }
                }
                ThunderUtil.canTrace(14941);
                // Failure falls back to the base callback's handling; no dialog is reopened on
                // this path.
                super.onErrorWithoutIntercepted(data);
            }
        });
    }

    /**
     * Checks a code typed into the chooser dialog; the dialog was hidden before this call, and
     * this method either dismisses it or shows it again.
     */
    private void submitMinerexCodeWithDialog(String code) {
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{code}, types, this, thunder, false, 15042)) {
                ThunderUtil.dropVoid(new Object[]{code}, types, this, thunder, false, 15042);
                return;
            }
        }
        ThunderUtil.canTrace(15042);
        Map<String, String> map = new HashMap<>();
        map.put("act", "check_minerex");
        map.put("minerex_code", code);
        if (!TextUtils.isEmpty(minerexAuthType)) {
            map.put("minerex_auth_type", minerexAuthType);
        }
        apiClient.getNetworkClient().request("login.py", map, new BaseHttpCallback(activity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject hashMap) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{hashMap}, types, this, thunder, false, 15026)) {
                        ThunderUtil.dropVoid(new Object[]{hashMap}, types, this, thunder, false, 15026);
                        return;
                    }
                }
                ThunderUtil.canTrace(15026);
                if (authListener != null) {
                    authListener.onAuthSuccess();
                }
                // The listener runs first, and the dialog is dismissed afterwards.
                authViewOf(MinerexAuthHelper.this).dismiss();
            }

            @Override
            public void onErrorWithoutIntercepted(JSONObject data) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, types, this, thunder, false, 15027)) {
                        ThunderUtil.dropVoid(new Object[]{data}, types, this, thunder, false, 15027);
                        return;
                    }
                }
                ThunderUtil.canTrace(15027);
                // The dialog was hidden in onPasswordEntered, so it is shown again with an error
                // line, and the keyboard is hidden so the message is visible.
                authViewOf(MinerexAuthHelper.this).show();
                authViewOf(MinerexAuthHelper.this).getErrorTextView().setVisibility(View.VISIBLE);
                authViewOf(MinerexAuthHelper.this).getErrorTextView().setText(R.string.msg_opt_error);
                authViewOf(MinerexAuthHelper.this).hideKeyboard();
            }
        });
    }

    /**
     * Checks a code from the coordinate dialog; on failure it reopens that dialog rather than
     * ending the check.
     */
    private void submitMinerexCodeAndRetry(String code) {
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{code}, types, this, thunder, false, 15044)) {
                ThunderUtil.dropVoid(new Object[]{code}, types, this, thunder, false, 15044);
                return;
            }
        }
        ThunderUtil.canTrace(15044);
        Map<String, String> map = new HashMap<>();
        map.put("act", "check_minerex");
        map.put("minerex_code", code);
        if (!TextUtils.isEmpty(minerexAuthType)) {
            map.put("minerex_auth_type", minerexAuthType);
        }
        apiClient.getNetworkClient().request("login.py", map, new BaseHttpCallback(activity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject hashMap) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{hashMap}, types, this, thunder, false, 14945)) {
                        ThunderUtil.dropVoid(new Object[]{hashMap}, types, this, thunder, false, 14945);
                        return;
                    }
                }
                ThunderUtil.canTrace(14945);
                if (authListener != null) {
                    authListener.onAuthSuccess();
                }
            }

            @Override
            public void onErrorWithoutIntercepted(JSONObject data) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, types, this, thunder, false, 14946)) {
                        ThunderUtil.dropVoid(new Object[]{data}, types, this, thunder, false, 14946);
                        return;
                    }
                }
                ThunderUtil.canTrace(14946);
                String msg;
                try {
                    // A reply without a msg field throws JSONException; a generic busy toast is
                    // then shown and the dialog is not reopened.
                    msg = (String)data.get("msg");
                } catch (JSONException e) {
                    ToastUtils.showToastText(activity, "服务繁忙，请稍候重试");
                    return;
                }
                ToastUtils.showToastText(activity, msg);
                // Reopens the coordinate dialog with the coordinate stored by handleMinerexResponse.
                invokeShowVerifyDialog(MinerexAuthHelper.this, ppcCoordinate);
            }
        });
    }

    /**
     * Asks the server for the signed parameters the authenticator app needs; the act is in the
     * path, so the parameter map is empty.
     */
    private void fetchOtpAutoAuthParam() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15040)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15040);
            return;
        }
        ThunderUtil.canTrace(15040);
        HashMap<String, String> param = new HashMap<>();
        apiClient.getNetworkClient().request("app-api/login.py?act=get_otp_auto_auth_param", param, new BaseHttpCallback(activity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, types, this, thunder, false, 14911)) {
                        ThunderUtil.dropVoid(new Object[]{data}, types, this, thunder, false, 14911);
                        return;
                    }
                }
                ThunderUtil.canTrace(14911);
                // Stored before the app is launched because submitAutoAuthOtp runs later, from the
                // activity result, and reads uuid and urs from here.
                authParams = data;
                // Passes urs, pid, uuid and sign from the reply together with authCallback, which
                // receives onChoose, onSuccess, onError or onCancel from this launch.
                LoginAuthHelper.startAuth(activityOf(MinerexAuthHelper.this), data.optString("urs"), data.optString("pid"), data.optString("uuid"),
                        data.optString("sign"), 3, authCallbackOf(MinerexAuthHelper.this));
            }
        });
    }

    /**
     * The two flags only control which app buttons are visible; the dialog and its listeners are
     * built once and reused.
     */
    private void showAuthChooser(boolean mkeyInstalled, boolean godLikeInstalled) {
        if (thunder != null) {
            Class[] types = {boolean.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(mkeyInstalled), new Boolean(godLikeInstalled)}, types, this, thunder, false, 15037)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(mkeyInstalled), new Boolean(godLikeInstalled)}, types, this, thunder, false, 15037);
                return;
            }
        }
        ThunderUtil.canTrace(15037);
        if (authView == null) {
            authView = new PasswordDialog(activity);
            authView.setPasswordListener(new PasswordDialog.PasswordListener() {
                public static Thunder thunder;

                @Override
                public void onPasswordEntered(String pwd) {
                    if (thunder != null) {
                        Class[] types = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{pwd}, types, this, thunder, false, 15028)) {
                            ThunderUtil.dropVoid(new Object[]{pwd}, types, this, thunder, false, 15028);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15028);
                    // Hidden rather than dismissed so the error path in
                    // submitMinerexCodeWithDialog can show it again with its state intact.
                    authViewOf(MinerexAuthHelper.this).hide();
                    invokeSubmitMinerexCode(MinerexAuthHelper.this, pwd);
                }

                @Override
                public void onCancel() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15029)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15029);
                        return;
                    }
                    ThunderUtil.canTrace(15029);
                    // Cancelling the chooser only shows a failure toast; the listener is not
                    // called.
                    ToastUtils.showToastText(activityOf(MinerexAuthHelper.this), "验证失败");
                }
            });

            authView.setKeyClickListener(new PasswordDialog.KeyClickListener() {
                public static Thunder thunder;

                @Override
                public void onKeyClick(String key) {
                    if (thunder != null) {
                        Class[] types = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{key}, types, this, thunder, false, 14947)) {
                            ThunderUtil.dropVoid(new Object[]{key}, types, this, thunder, false, 14947);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14947);

                    // Rechecks the package on tap because it may have been removed since the
                    // chooser opened; a missing app gives a toast and no fetch.
                    if (key.equals("godlike")) {
                        boolean godlikeInstalled = PackageIntentHelper.isPackageInstalled(activityOf(MinerexAuthHelper.this), "com.netease.gl");
                        if(!godlikeInstalled) {
                            ToastUtils.showToastText(activityOf(MinerexAuthHelper.this), "没有安装网易大神或网易大神版本过低");
                        } else {
                            setAuthAppName(MinerexAuthHelper.this, "网易大神");
                            invokeFetchOtpAutoAuthParam(MinerexAuthHelper.this);
                        }
                    } else if(key.equals("mkey")) {
                        boolean mkeyInstalled = PackageIntentHelper.isPackageInstalled(activityOf(MinerexAuthHelper.this), "com.netease.mkey");
                        if(!mkeyInstalled) {
                            ToastUtils.showToastText(activityOf(MinerexAuthHelper.this), "没有安装将军令或将军令版本过低");
                        } else {
                            setAuthAppName(MinerexAuthHelper.this, "手机将军令");
                            invokeFetchOtpAutoAuthParam(MinerexAuthHelper.this);
                        }
                    }
                    // Runs after every key, including when the app is missing and for any key that
                    // matches neither branch, so the chooser always closes here.
                    authViewOf(MinerexAuthHelper.this).dismiss();
                }
            });
        }
        // Visibility is set after show on each call, so a reused dialog gets the current install
        // flags.
        authView.show();
        authView.setMKeyVisible(mkeyInstalled);
        authView.setGodLikeVisible(godLikeInstalled);
    }

    /**
     * Returns false only when mbtype is 1 and ppc_coordinate is absent; all other cases return
     * true. For example, {"mbtype":1,"ppc_coordinate":"A1"} stores A1 and shows the dialog,
     * {"mbtype":2} opens the chooser, and {} reads mbtype 0, clears the auth type, shows nothing,
     * and still returns true.
     */
    public boolean handleMinerexResponse(JSONObject data) {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, types, this, thunder, false, 15035)) {
                return (Boolean) ThunderUtil.drop(new Object[]{data}, types, this, thunder, false, 15035);
            }
        }
        ThunderUtil.canTrace(15035);
        // optString returns "" when minerex_auth_type is absent, so a stale type from an earlier
        // response is cleared. Later requests then omit the field because of the isEmpty checks.
        int mbType = data.optInt("mbtype", 0);
        minerexAuthType = data.optString("minerex_auth_type");
        // mbtype 1: coordinate code dialog, 2: authenticator app
        if (mbType == 1) {
            String coordinate;
            try {
                coordinate = data.getString("ppc_coordinate");
                // Saved only after getString succeeds, so a response without a coordinate leaves
                // the previous value in place.
                ppcCoordinate = coordinate;
            } catch (JSONException e) {
                return false;
            }
            showVerifyDialog(coordinate);
        } else if (mbType == 2) {
            startAppAuth();
        }
        return true;
    }

    /**
     * The host activity must pass its onActivityResult values here; LoginAuthHelper decides
     * whether the result is its own, and its return value is returned unchanged.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (thunder != null) {
            Class[] types = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, types, this, thunder, false, 15045)) {
                return (Boolean) ThunderUtil.drop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, types, this, thunder, false, 15045);
            }
        }
        ThunderUtil.canTrace(15045);
        return LoginAuthHelper.handleAuthResult(requestCode, resultCode, intent, authCallback);
    }

    /**
     * Sets the upper description line on the chooser; before the chooser exists the text is
     * dropped and is not applied later.
     */
    public void setDialogTitle(String title) {
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, types, this, thunder, false, 15038)) {
                ThunderUtil.dropVoid(new Object[]{title}, types, this, thunder, false, 15038);
                return;
            }
        }
        ThunderUtil.canTrace(15038);
        if (authView != null) {
            authView.setVerifyDesc(title);
        }
    }

    /**
     * Sets the lower description line; like the title, it has an effect only once the chooser
     * exists.
     */
    public void setDialogSubtitle(String subtitle) {
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{subtitle}, types, this, thunder, false, 15039)) {
                ThunderUtil.dropVoid(new Object[]{subtitle}, types, this, thunder, false, 15039);
                return;
            }
        }
        ThunderUtil.canTrace(15039);
        if (authView != null) {
            authView.setVerifyDesc2(subtitle);
        }
    }

    /**
     * Static accessors and invokers that the anonymous callbacks use to reach the outer instance's
     * private fields and methods.
     */
    static Activity activityOf(MinerexAuthHelper helper) {
        return helper.activity;
    }

    static AuthCallback authCallbackOf(MinerexAuthHelper helper) {
        return helper.authCallback;
    }

    static AuthFinishListener authListenerOf(MinerexAuthHelper helper) {
        return helper.authListener;
    }

    static PasswordDialog authViewOf(MinerexAuthHelper helper) {
        return helper.authView;
    }

    static String ppcCoordinateOf(MinerexAuthHelper helper) {
        return helper.ppcCoordinate;
    }

    static String authAppNameOf(MinerexAuthHelper helper) {
        return helper.authAppName;
    }

    static void setAuthParams(MinerexAuthHelper helper, JSONObject authParams) {
        helper.authParams = authParams;
    }

    static void setAuthAppName(MinerexAuthHelper helper, String authAppName) {
        helper.authAppName = authAppName;
    }

    /**
     * Forwards to the private method so inner callbacks can reopen the coordinate dialog.
     */
    static void invokeShowVerifyDialog(MinerexAuthHelper helper, String ppcCoordinate) {
        helper.showVerifyDialog(ppcCoordinate);
    }

    static void invokeSubmitAutoAuthOtp(MinerexAuthHelper helper) {
        helper.submitAutoAuthOtp();
    }

    static void invokeSubmitMinerexCode(MinerexAuthHelper helper, String code) {
        helper.submitMinerexCodeWithDialog(code);
    }

    static void invokeSubmitMinerexCodeAndRetry(MinerexAuthHelper helper, String code) {
        helper.submitMinerexCodeAndRetry(code);
    }

    static void invokeFetchOtpAutoAuthParam(MinerexAuthHelper helper) {
        helper.fetchOtpAutoAuthParam();
    }

    /**
     * Replaces any earlier listener; only the latest one is notified when a check succeeds.
     */
    public void setAuthListener(AuthFinishListener authListener) {
        this.authListener = authListener;
    }

    /**
     * Called once a code or app approval is accepted by the server; failures and cancels are
     * reported only through toasts.
     */
    public interface AuthFinishListener {
        void onAuthSuccess();
    }
}
