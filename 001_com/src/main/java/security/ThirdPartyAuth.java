/*
 * Runs an authorization flow that ends either through a typed code or through one of two installed
 * authenticator apps. beginAuth asks get_otp_auto_auth_param for urs, pid, uuid, sign and
 * active_status, stores them, and shows a PasswordDialog whose mkey and godlike entries depend on
 * which apps are installed and on active_status. A typed code goes to check_minerex. A chosen app
 * starts LoginAuthHelper with authListener, and authListener's onSuccess posts auto_auth_otp using
 * the stored authInfo plus extras. Network, SDK and cancel failures end in notifyFail, while a
 * rejected typed code only shows an error inside the dialog.
 */
package security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.PackageIntentHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbg.helper.LoginAuthHelper;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import app.password.PasswordDialog;
import app.verify.BaseCgiHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * Runs the authorization flow. It fetches the auth parameters, then shows PasswordDialog. A typed
 * code is checked through check_minerex, while a chosen app goes through the listener and finishes
 * with auto_auth_otp. Each outcome reaches callback.onSuccess or onFail only when a callback is
 * set.
 */
public class ThirdPartyAuth extends BaseCgiHandler implements PasswordDialog.PasswordListener, PasswordDialog.KeyClickListener {
    /**
     * Static hook read at the top of each guarded method; while it is null, those methods always
     * run their own bodies.
     */
    public static Thunder thunder;
    /**
     * uuid, urs, pid and sign are filled from the parameter response and passed unchanged to
     * LoginAuthHelper.startAuth. optString gives empty strings for missing keys, and the fields
     * stay null until that response arrives.
     */
    private String uuid;
    private String urs;
    private String pid;
    private String sign;
    /**
     * Set by onKeyClick just before startAuth. onChoose launches only intents whose app name
     * equals it. If it is still null there, equals throws and the catch reports a failure.
     */
    private String targetApp;
    /**
     * Created by the first showAuthDialog and reused afterwards.
     */
    private PasswordDialog dialog;
    private AuthCallback callback;
    /**
     * Falls back to 3 when the response has no active_status, and stays 0 before any response.
     * When both apps are installed, showAuthDialog reads 1 as godlike only, 2 as mkey only and 3
     * as both. It is also passed to startAuth.
     */
    private int activeStatus;
    private Bundle extras;
    /**
     * The whole parameter response; autoAuthLogin reads uuid and urs from it and returns early
     * while it is null.
     */
    private JSONObject authInfo;
    /**
     * Both description texts are pushed to the dialog on every showAuthDialog call; they stay null
     * unless their setters were called.
     */
    private String dialogTitle;
    private String dialogMessage;

    /**
     * Snapshots taken in the constructor and used only by showAuthDialog; onKeyClick checks
     * installation again when an entry is clicked.
     */
    boolean mkeyInstalled;
    boolean godlikeInstalled;

    public ThirdPartyAuth(CbgBaseActivity activity) {
        super(activity);
        // Because these are read only at construction, an app installed or removed later changes
        // the offered entries only for a new instance.
        mkeyInstalled = PackageIntentHelper.isPackageInstalled(this.activity, "com.netease.mkey");
        godlikeInstalled = PackageIntentHelper.isPackageInstalled(this.activity, "com.netease.gl");
        this.activity = activity;
    }

    /**
     * The same listener is given to startAuth, startAuthActivity and handleAuthResult, so every
     * SDK reply in this flow lands here.
     */
    private com.netease.gl.authsdk.auth.AuthCallback authListener = new com.netease.gl.authsdk.auth.AuthDefaultCallback() {
        public static Thunder thunder;

        @Override
        public void onSuccess() {
            if (thunder != null
                    && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22271)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22271);
                return;
            }
            ThunderUtil.canTrace(22271);
            // SDK success does not finish the flow. The server must still accept the stored
            // parameters through auto_auth_otp, and that reply decides between callback.onSuccess
            // and notifyFail.
            autoAuthLogin((Activity) getActivity(), extras);
        }

        @Override
        public void onError(int i, String s) {
            if (thunder != null) {
                Class<?>[] types = new Class<?>[]{int.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{i, s}, types, this, thunder, false, 22272)) {
                    ThunderUtil.dropVoid(new Object[]{i, s}, types, this, thunder, false, 22272);
                    return;
                }
            }
            ThunderUtil.canTrace(22272);
            // Records the SDK's error code and message as an exception event before showing the
            // message and reporting failure.
            EventTracker.getInstance().trackException("godlike_auth_error", "i = " + i + ", s = " + s);
            ToastUtils.showToastText(getActivity(), s);
            notifyFail();
        }

        @Override
        public void onCancel() {
            if (thunder != null
                    && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22273)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22273);
                return;
            }
            ThunderUtil.canTrace(22273);
            notifyFail();
        }

        @Override
        public void onChoose(List<Intent> list) {
            if (thunder != null) {
                Class<?>[] types = new Class<?>[]{List.class};
                if (ThunderUtil.canDrop(new Object[]{list}, types, this, thunder, false, 22270)) {
                    ThunderUtil.dropVoid(new Object[]{list}, types, this, thunder, false, 22270);
                    return;
                }
            }
            ThunderUtil.canTrace(22270);
            try {
                // With no candidate intents nothing can be launched, so the flow fails at once.
                if (list == null || list.size() == 0) {
                    notifyFail();
                    return;
                }

                // There is no break, so every intent whose app name equals targetApp is started.
                // If none match, nothing is launched and no callback fires from here.
                for (Intent intent : list) {
                    String targetIntentName = LoginAuthHelper.getAppName(intent);
                    if (targetApp.equals(targetIntentName)) {
                        LoginAuthHelper.startAuthActivity((Activity) getActivity(), intent, this);
                    }
                }
            } catch (Exception e) {
                notifyFail();
                e.printStackTrace();
            }
        }
    };

    // 将授权结果交给 AuthHelper 处理
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (ThirdPartyAuth.thunder != null) {
            Class<?>[] types = new Class<?>[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, types, this, ThirdPartyAuth.thunder, false, 22254)) {
                return (Boolean) ThunderUtil.drop(new Object[]{requestCode, resultCode, data}, types, this, ThirdPartyAuth.thunder, false, 22254);
            }
        }
        ThunderUtil.canTrace(22254);
        // Every result goes to LoginAuthHelper with authListener, whatever its request code.
        // Unless the hook supplies a value, the method returns false in every case, so the return
        // value does not tell whether the result was handled.
        LoginAuthHelper.handleAuthResult(requestCode, resultCode, data, authListener);
        return false;
    }

    public void startAuth() {
        if (ThirdPartyAuth.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22256)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22256);
            return;
        }
        ThunderUtil.canTrace(22256);
        // Relies on the fields stored by requestOtpParam. Before that request succeeds, the
        // strings are null and activeStatus is 0.
        LoginAuthHelper.startAuth(activity, urs, pid, uuid, sign, activeStatus, authListener);
    }

    @Override
    public void onKeyClick(String channel) {
        if (ThirdPartyAuth.thunder != null) {
            Class<?>[] types = new Class<?>[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{channel}, types, this, ThirdPartyAuth.thunder, false, 22261)) {
                ThunderUtil.dropVoid(new Object[]{channel}, types, this, ThirdPartyAuth.thunder, false, 22261);
                return;
            }
        }
        ThunderUtil.canTrace(22261);
        if (channel.equals("godlike")) {
            // Installation is checked again here, so an app removed after construction is caught
            // at click time.
            if (!PackageIntentHelper.isPackageInstalled(getActivity(), "com.netease.gl")) {
                ToastUtils.showToastText(activity, "没有安装网易大神或网易大神版本过低");
            } else {
                // targetApp is assigned before startAuth because onChoose compares intent names
                // against it.
                targetApp = "网易大神";
                startAuth();
            }
        } else if (channel.equals("mkey")) {
            if (!PackageIntentHelper.isPackageInstalled(getActivity(), "com.netease.mkey")) {
                ToastUtils.showToastText(activity, "没有安装将军令或将军令版本过低");
            } else {
                targetApp = "手机将军令";
                startAuth();
            }
        }
        dialog.dismiss();
    }
    @Override
    public void onPasswordEntered(String psw) {
        if (ThirdPartyAuth.thunder != null) {
            Class<?>[] types = new Class<?>[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{psw}, types, this, ThirdPartyAuth.thunder, false, 22259)) {
                ThunderUtil.dropVoid(new Object[]{psw}, types, this, ThirdPartyAuth.thunder, false, 22259);
                return;
            }
        }
        ThunderUtil.canTrace(22259);
        // The dialog stays open while the code is checked; checkMinerex closes it only when the
        // server accepts the code.
        checkMinerex(psw);
    }

    @Override
    public void dismissDialog() {
        if (ThirdPartyAuth.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22262)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22262);
            return;
        }
        ThunderUtil.canTrace(22262);
        // Does nothing if the dialog was never created; any exception from dismiss is printed and
        // not rethrown.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel() {
        if (ThirdPartyAuth.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22260)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22260);
            return;
        }
        ThunderUtil.canTrace(22260);
        // Cancelling the PasswordDialog counts as a failure for the caller.
        notifyFail();
    }

    public interface AuthCallback {
        void onSuccess();
        void onFail();
    }

    // 开始授权
    public void beginAuth() {
        if (ThirdPartyAuth.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22251)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22251);
            return;
        }
        ThunderUtil.canTrace(22251);
        // getActivity's result is cast to Activity; the rest of the flow starts from the parameter
        // response.
        requestOtpParam((Activity) getActivity());
    }

    // 获取sdk验证所需信息
    public void requestOtpParam(final Activity activity) {
        if (ThirdPartyAuth.thunder != null) {
            Class<?>[] types = new Class<?>[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, types, this, ThirdPartyAuth.thunder, false, 22255)) {
                ThunderUtil.dropVoid(new Object[]{activity}, types, this, ThirdPartyAuth.thunder, false, 22255);
                return;
            }
        }
        ThunderUtil.canTrace(22255);
        // Sends no parameters. The dialog opens only after the response arrives, so nothing is
        // shown while the request is pending or if it fails.
        getApi().getHttp().request("app-api/login.py?act=get_otp_auto_auth_param",
                null,
                new BaseHttpCallback(activity, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22236)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22236);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22236);
                        // Every field is stored before showAuthDialog runs, so the dialog's
                        // visibility logic, startAuth and autoAuthLogin all see values from this
                        // one response.
                        authInfo = resp;
                        urs = resp.optString("urs");
                        pid = resp.optString("pid");
                        uuid = resp.optString("uuid");
                        sign = resp.optString("sign");
                        // When active_status is absent the value is 3, which shows both entries if
                        // both apps are installed.
                        activeStatus = resp.optInt("active_status", 3);
                        showAuthDialog();
                    }

                    @Override
                    protected void onError(ApiResponse resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22237)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22237);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22237);
                        // The base class's error handling runs first, then the caller is told of
                        // the failure.
                        super.onError(resp);
                        notifyFail();
                    }
                }
        );
    }

    // 验证玩家安全卡
    private void checkMinerex(String dialogPwd) {
        if (ThirdPartyAuth.thunder != null) {
            Class<?>[] types = new Class<?>[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{dialogPwd}, types, this, ThirdPartyAuth.thunder, false, 22250)) {
                ThunderUtil.dropVoid(new Object[]{dialogPwd}, types, this, ThirdPartyAuth.thunder, false, 22250);
                return;
            }
        }
        ThunderUtil.canTrace(22250);
        // Empty or null input shows a toast and returns with no request and no callback, leaving
        // the dialog as it was.
        if (TextUtils.isEmpty(dialogPwd)) {
            ToastUtils.showCenterToast(activity, "将军令不能为空");
            return;
        }

        // Extras go in first and the typed code after, so a minerex_code key in extras is
        // overwritten.
        Bundle bundle = new Bundle();
        if(extras != null) {
            bundle.putAll(extras);
        }
        bundle.putString("minerex_code", dialogPwd);

        getApi().getHttp().request("app-api/login.py?act=check_minerex",
                UrlUtils.INSTANCE.bundleToStringMap(bundle),
                new BaseHttpCallback(activity, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22238)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22238);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22238);
                        // The dialog is closed before callback.onSuccess runs.
                        ThirdPartyAuth.this.dialog.dismiss();
                        if (ThirdPartyAuth.this.callback != null) {
                            ThirdPartyAuth.this.callback.onSuccess();
                        }
                    }

                    @Override
                    protected void onError(ApiResponse resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22239)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22239);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22239);
                        // A rejected code neither closes the dialog nor calls onFail. The user can
                        // retry, and the flow ends only through success, cancel or a key choice.
                        ThirdPartyAuth.this.dialog.getErrorTextView().setVisibility(View.VISIBLE);
                        ThirdPartyAuth.this.dialog.getErrorTextView().setText(R.string.msg_opt_error);
                        ThirdPartyAuth.this.dialog.hideKeyboard();
                    }
                }
        );
    }

    // 展示验证选择框
    private void showAuthDialog() {
        if (ThirdPartyAuth.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22252)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22252);
            return;
        }
        ThunderUtil.canTrace(22252);
        // Starts from the installation state. With only one app installed, its entry shows
        // whatever activeStatus is, and with neither installed both entries are hidden.
        boolean showM = mkeyInstalled;
        boolean showG = godlikeInstalled;
        // 两个应用都已安装时，按 active_status 决定显示哪些入口
        if(godlikeInstalled && mkeyInstalled) {
            // Example with both apps installed: activeStatus 1 gives showM false and showG true, 2
            // gives true and false, 3 gives both true, and any other value, such as 0, hides both
            // entries.
            showM = 3 == activeStatus || activeStatus == 2;
            showG = 3 == activeStatus || activeStatus == 1;
        }

        // Visibility is applied on every show, so a changed activeStatus takes effect on later
        // calls.
        if (dialog == null) {
            dialog = new PasswordDialog((Activity) getActivity());
            dialog.setPasswordListener(this);
            dialog.setKeyClickListener(this);
            dialog.show();
            dialog.setMKeyVisible(showM);
            dialog.setGodLikeVisible(showG);
        } else {
            dialog.show();
            dialog.setMKeyVisible(showM);
            dialog.setGodLikeVisible(showG);
        }

        // The descriptions are set again on every show, so changes from setDialogTitle or
        // setDialogMessage appear the next time the dialog opens.
        dialog.setVerifyDesc(dialogTitle);
        dialog.setVerifyDesc2(dialogMessage);
    }

    /**
     * Called from authListener.onSuccess with the shared extras. While authInfo is null it returns
     * without a request, and no callback fires.
     */
    private void autoAuthLogin(final Activity activity, Bundle extra) {
        if (ThirdPartyAuth.thunder != null) {
            Class<?>[] types = new Class<?>[]{Activity.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{activity, extra}, types, this, ThirdPartyAuth.thunder, false, 22258)) {
                ThunderUtil.dropVoid(new Object[]{activity, extra}, types, this, ThirdPartyAuth.thunder, false, 22258);
                return;
            }
        }
        ThunderUtil.canTrace(22258);
        Bundle bundle = new Bundle();
        if (this.authInfo == null) {
            return;
        }
        // uuid and urs are taken from authInfo rather than from the uuid and urs fields;
        // requestOtpParam sets both from the same response.
        bundle.putString("uuid", this.authInfo.optString("uuid"));
        bundle.putString("urs", this.authInfo.optString("urs"));
        // Extras are merged after uuid and urs, so a uuid or urs key in extras replaces the value
        // taken from authInfo.
        if(extra != null) {
            bundle.putAll(extra);
        }

        getApi().getHttp().request("app-api/login.py?act=auto_auth_otp",
                UrlUtils.INSTANCE.bundleToStringMap(bundle),
                new BaseHttpCallback(activity, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22245)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22245);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22245);
                        // Ends the app path successfully; no dialog is dismissed here because
                        // onKeyClick has already closed it.
                        if (ThirdPartyAuth.this.callback != null) {
                            ThirdPartyAuth.this.callback.onSuccess();
                        }
                    }

                    @Override
                    protected void onError(ApiResponse resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22246)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22246);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22246);
                        super.onError(resp);
                        notifyFail();
                    }
                }
        );
    }

    private void notifyFail() {
        if (ThirdPartyAuth.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22253)) {
            ThunderUtil.dropVoid(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22253);
            return;
        }
        ThunderUtil.canTrace(22253);
        // Shared exit for failures; it does nothing when no callback is set.
        if (callback != null) {
            callback.onFail();
        }
    }

    public boolean isDialogShowing() {
        if (ThirdPartyAuth.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22257)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, ThirdPartyAuth.thunder, false, 22257);
        }
        ThunderUtil.canTrace(22257);
        // Returns false until a parameter request has succeeded once, since the dialog is created
        // only in showAuthDialog.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Read when checkMinerex or autoAuthLogin builds its request, so the value present at that
     * moment is what gets sent.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * May be null; every place that notifies checks for null first.
     */
    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Applied the next time showAuthDialog runs.
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

}
