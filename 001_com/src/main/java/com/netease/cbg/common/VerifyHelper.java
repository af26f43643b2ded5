/*
 * Runs a security check that the server describes in a JSON object. check reads mbtype and shows
 * one of two things. For type 1 it shows a coordinate code dialog. For type 2 it shows a password
 * dialog that can also offer approval through one of two installed helper apps. A code typed into
 * either dialog goes to login.py as a check_minerex request. The helper-app path works in steps:
 * it fetches parameters with get_otp_auto_auth_param, passes them to LoginAuthHelper, and after
 * the app approves it sends auto_auth_otp. Each request that the server accepts ends in
 * IVerifyCallback.onVerifySuccess. State is kept in instance fields that check and the dialog
 * listeners set, and the host activity has to forward onActivityResult for the helper-app path to
 * finish.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.InstallCheckUtil;
import com.netease.cbg.widget.MineRexDialog;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.pswdialog.EnterPasswordDialog;
import com.netease.gl.authsdk.auth.AuthCallback;
import com.netease.gl.authsdk.auth.AuthDefaultCallback;
import com.netease.cbg.helper.LoginAuthHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全验证组件的使用封装，涉及等级分为两种：一种是使用密保验证，一种是使用网易大神或将军令辅助验证
 * <p/>
 * 服务器返回的验证信息以 json 形式传递进来
 * <p/>
 * 如果返回的验证信息的安全等级为密保验证，则需要请求服务器完成验证即可
 * <p/>
 * 如果返回的验证信息的安全等级为辅助验证，则需要先在手机完成验证，之后再将验证结果提交至服务器校验
 */
public class VerifyHelper {

    /**
     * Passed to LoginAuthHelper.startAuth in requestAutoAuthParam, together with the signed
     * parameters from the server.
     */
    public static final int KEY_SIGN_ACTIVITY_STATUS_ALL = 3;

    /**
     * When this is set and ThunderUtil.canDrop agrees, a method hands its arguments to ThunderUtil
     * and returns at once, skipping the body below. The same guard opens most methods and
     * anonymous callbacks in this file.
     */
    public static Thunder thunder;
    private Activity activity;
    /**
     * Holds the response of get_otp_auto_auth_param. submitAutoAuth reads uuid and urs from it,
     * and does nothing while it is still null.
     */
    private JSONObject authData;
    /**
     * Built on first use and reused after that. The server-response handlers in verifyPassword
     * reopen or dismiss this same instance.
     */
    private EnterPasswordDialog passwordDialog;
    /**
     * Created on the first coordinate check. Later checks only change its coordinate and clear its
     * input.
     */
    private MineRexDialog mineRexDialog;
    /**
     * Overwritten by each call to check. It is read later by the three request builders, which may
     * run long after check returns.
     */
    private String minerexAuthType;
    /**
     * May stay null. Each success handler checks it before calling it.
     */
    private IVerifyCallback verifyCallback;
    /**
     * Kept so that verifyMineRex can reopen the dialog with the same coordinate after the server
     * rejects a code.
     */
    private String coordinate; //二级密保坐标
    /**
     * Set by the sign-way listener from the chosen key. onChoose launches only the intents whose
     * app name equals this value.
     */
    private String appName;//密保APP名字。

    /**
     * Receives the events of the helper-app flow: first a list of candidate intents to launch,
     * then success, error or cancel. Only success moves on, by submitting the result to the
     * server; the other outcomes just show a toast.
     */
    private AuthCallback authCallback = new AuthDefaultCallback() {
        public static Thunder thunder;

        @Override
        public void onChoose(List<Intent> intents) {
            if (thunder != null) {
                Class[] clsArg = new Class[]{List.class};
                if (ThunderUtil.canDrop(new Object[]{intents}, clsArg, this, thunder, false, 1762)) {
                    ThunderUtil.dropVoid(new Object[]{intents}, clsArg, this, thunder, false, 1762);
                    return;
                }
            }
            try {
                // A null or empty list means no app can take the request, so the flow ends with a
                // failure toast.
                if (intents == null || intents.size() == 0) {
                    ToastUtils.show(activity, "验证失败");
                    return;
                }
                // Each intent whose app name matches the one chosen in the dialog is launched,
                // with this same callback passed for its result. If none match, nothing is
                // launched.
                for (Intent intent : intents) {
                    String appName = LoginAuthHelper.getAppName(intent);
                    if (VerifyHelper.this.appName.equals(appName)) {
                        LoginAuthHelper.startAuthActivity(activity, intent, authCallback);
                    }
                }
            } catch (Exception e) {
                ToastUtils.show(activity, "验证失败");
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess() {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1763)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1763);
                return;
            }
            // The helper app has approved. The server still has to confirm with auto_auth_otp
            // before the caller is told of success.
            submitAutoAuth();
        }

        @Override
        public void onError(final int errCode, final String errMsg) {
            if (thunder != null) {
                Class[] clsArg = new Class[]{int.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(errCode), errMsg}, clsArg, this, thunder, false, 1764)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(errCode), errMsg}, clsArg, this, thunder, false, 1764);
                    return;
                }
            }
            // errCode is not used; only the message is shown to the user.
            ToastUtils.show(activity, errMsg);
        }

        @Override
        public void onCancel() {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1765)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1765);
                return;
            }
            ToastUtils.show(activity, "取消验证");
        }
    };

    /**
     * Only stores the activity. Nothing is shown until check is called.
     */
    public VerifyHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查安全验证信息，根据安全验证等级进行相应的验证
     *
     * @param mbInfo 服务器返回的安全验证信息
     * @return 密保坐标缺失时返回 false，否则返回 true
     */
    public boolean check(JSONObject mbInfo) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{mbInfo}, clsArg, this, thunder, false, 1773)) {
                // On this path the hook also supplies the boolean result.
                return (Boolean) ThunderUtil.drop(new Object[]{mbInfo}, clsArg, this, thunder, false, 1773);
            }
        }
        // A missing or non-numeric mbtype reads as 0. Then no dialog is shown, but check still
        // returns true.
        int mbType = mbInfo.optInt("mbtype", 0);
        // optString gives an empty string when the key is absent. The request builders check for
        // that and then leave minerex_auth_type out of the request.
        minerexAuthType = mbInfo.optString("minerex_auth_type");
        // mbtype 1 needs ppc_coordinate. Without it, getString throws and check returns false with
        // no dialog shown, although minerexAuthType has already been replaced.
        if (mbType == 1) {
            try {
                coordinate = mbInfo.getString("ppc_coordinate");
            } catch (JSONException e) {
                return false;
            }
            showMineRexDialog(coordinate);

        } else if (mbType == 2) {
            // mbtype 2 shows the password dialog, and each helper-app option appears only if its
            // package is installed. Any mbtype other than 1 or 2 does nothing.
            checkAppsAndShowDialog();
        }

        return true;
    }

    /**
     * Both packages are probed again on every call, so the dialog's options match what is
     * installed at that moment.
     */
    private void checkAppsAndShowDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1774)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1774);
            return;
        }
        boolean mkeyExist = InstallCheckUtil.checkInstalled(activity, "com.netease.mkey");
        boolean gLExist = InstallCheckUtil.checkInstalled(activity, "com.netease.gl");
        showPasswordDialog(mkeyExist, gLExist);
    }

    private void showPasswordDialog(boolean mkeyExist, boolean gLExist) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{boolean.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(mkeyExist), new Boolean(gLExist)}, clsArg, this, thunder, false, 1775)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(mkeyExist), new Boolean(gLExist)}, clsArg, this, thunder, false, 1775);
                return;
            }
        }
        // The dialog and its listeners are built only once. Later calls reuse them, and the
        // listeners read appName, minerexAuthType and the other fields at the moment they run.
        if (passwordDialog == null) {
            passwordDialog = new EnterPasswordDialog(activity);
            passwordDialog.setPswCallBackListener(new EnterPasswordDialog.PswCallBackListener() {
                public static Thunder thunder;

                @Override
                public void onCallBack(String password) {
                    if (thunder != null) {
                        Class[] clsArg = new Class[]{String.class};
                        if (ThunderUtil.canDrop(new Object[]{password}, clsArg, this, thunder, false, 1758)) {
                            ThunderUtil.dropVoid(new Object[]{password}, clsArg, this, thunder, false, 1758);
                            return;
                        }
                    }
                    // The dialog is hidden rather than dismissed, so verifyPassword's
                    // invalid-result handler can show it again with an error.
                    passwordDialog.hide();
                    verifyPassword(password);
                }

                @Override
                public void onCancel() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1759)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1759);
                        return;
                    }
                    // Cancelling only shows a toast; verifyCallback is not told.
                    ToastUtils.show(activity, "验证失败");
                }
            });
            // Picking a helper app stores its display name in appName before the auth parameters
            // are requested, because onChoose later filters intents by that name.
            passwordDialog.setOnSignWaySelectListener(new EnterPasswordDialog.OnSignWaySelectListener() {
                public static Thunder thunder;

                @Override
                public void onSelect(String key) {
                    if (thunder != null) {
                        Class[] clsArg = new Class[]{String.class};
                        if (ThunderUtil.canDrop(new Object[]{key}, clsArg, this, thunder, false, 1760)) {
                            ThunderUtil.dropVoid(new Object[]{key}, clsArg, this, thunder, false, 1760);
                            return;
                        }
                    }
                    // Installation is checked again at the moment of selection instead of relying
                    // on the flags used to show the options. A missing app gives a toast and no
                    // request.
                    if (key.equals("godlike")) {
                        if (InstallCheckUtil.checkInstalled(activity, "com.netease.gl")) {
                            appName = "网易大神";
                            requestAutoAuthParam();
                        } else {
                            ToastUtils.show(activity, "没有安装网易大神或网易大神版本过低");
                        }
                    } else if (key.equals("mkey")) {
                        if (InstallCheckUtil.checkInstalled(activity, "com.netease.mkey")) {
                            appName = "手机将军令";
                            requestAutoAuthParam();
                        } else {
                            ToastUtils.show(activity, "没有安装将军令或将军令版本过低");
                        }
                    }
                    // Runs for every key, including an unknown key or a missing app, so the dialog
                    // closes after any selection.
                    passwordDialog.dismiss();
                }
            });
        }
        // The two visibility flags are applied on each call, after show, so a reused dialog
        // reflects the latest install check.
        passwordDialog.show();
        passwordDialog.setMKeyShow(mkeyExist);
        passwordDialog.setGodLikeShow(gLExist);
    }

    /**
     * First step of the helper-app path: it asks login.py for the signed values that
     * LoginAuthHelper.startAuth needs.
     */
    private void requestAutoAuthParam() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1776)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1776);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "get_otp_auto_auth_param");
        ProductFactory.getCurrent().Http.get("login.py", params,
                new CbgAsyncHttpResponseHandler(activity, "处理中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] clsArg = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArg, this, thunder, false, 1761)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArg, this, thunder, false, 1761);
                                return;
                            }
                        }
                        // Saved before auth starts so that submitAutoAuth can send the same uuid
                        // and urs back later. Keys missing from the response become empty strings
                        // through optString.
                        authData = jsonObject;
                        LoginAuthHelper.startAuth(mActivity,
                                jsonObject.optString("urs"),
                                jsonObject.optString("pid"),
                                jsonObject.optString("uuid"),
                                jsonObject.optString("sign"),
                                VerifyHelper.KEY_SIGN_ACTIVITY_STATUS_ALL, authCallback);
                    }
                });
    }

    /**
     * Last step of the helper-app path, reached from authCallback.onSuccess once the app has
     * approved.
     */
    private void submitAutoAuth() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1777)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1777);
            return;
        }
        // Without an earlier get_otp_auto_auth_param response there is nothing to submit, so the
        // method returns without a request or a message.
        if (authData == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "auto_auth_otp");
        params.put("uuid", authData.optString("uuid"));
        params.put("urs", authData.optString("urs"));
        if (!TextUtils.isEmpty(minerexAuthType)) {
            params.put("minerex_auth_type", minerexAuthType);
        }
        ProductFactory.getCurrent().Http.get("login.py", params,
                new CbgAsyncHttpResponseHandler(activity, "处理中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] clsArg = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArg, this, thunder, false, 1766)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArg, this, thunder, false, 1766);
                                return;
                            }
                        }
                        if (verifyCallback != null) {
                            verifyCallback.onVerifySuccess();
                        }
                    }

                    @Override
                    public void onInvalidResult(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] clsArg = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArg, this, thunder, false, 1767)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArg, this, thunder, false, 1767);
                                return;
                            }
                        }
                        // A rejection keeps the handler's default treatment, and the caller's
                        // callback is not called.
                        super.onInvalidResult(jsonObject);
                    }
                });
    }

    /**
     * 校验密码输入框中输入的密码
     *
     * @param password 密码
     */
    private void verifyPassword(String password) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{password}, clsArg, this, thunder, false, 1778)) {
                ThunderUtil.dropVoid(new Object[]{password}, clsArg, this, thunder, false, 1778);
                return;
            }
        }
        // Sends the typed password as minerex_code, using the same check_minerex action that
        // verifyMineRex uses for coordinate codes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "check_minerex");
        params.put("minerex_code", password);
        if (!TextUtils.isEmpty(minerexAuthType)) {
            params.put("minerex_auth_type", minerexAuthType);
        }
        ProductFactory.getCurrent().Http.get("login.py", params,
                new CbgAsyncHttpResponseHandler(activity, "处理中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] clsArg = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArg, this, thunder, false, 1768)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArg, this, thunder, false, 1768);
                                return;
                            }
                        }
                        if (verifyCallback != null) {
                            verifyCallback.onVerifySuccess();
                        }
                        // The dialog is dismissed only after the server accepts. Until then it was
                        // only hidden.
                        passwordDialog.dismiss();
                    }

                    @Override
                    public void onInvalidResult(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] clsArg = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArg, this, thunder, false, 1769)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArg, this, thunder, false, 1769);
                                return;
                            }
                        }
                        // A rejected password reopens the hidden dialog with an error line and an
                        // empty field, so the user can try again without calling check again.
                        passwordDialog.show();
                        passwordDialog.getTextErrorPsw().setVisibility(View.VISIBLE);
                        passwordDialog.getTextErrorPsw().setText(R.string.msg_opt_error);
                        passwordDialog.clearPsw();
                    }
                });
    }

    /**
     * On first use, builds the dialog with a listener that forwards the entered code to
     * verifyMineRex. Later calls update the coordinate and clear the old input on the same dialog.
     */
    private void showMineRexDialog(String coordinate) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{coordinate}, clsArg, this, thunder, false, 1779)) {
                ThunderUtil.dropVoid(new Object[]{coordinate}, clsArg, this, thunder, false, 1779);
                return;
            }
        }
        if (mineRexDialog == null) {
            MineRexDialog.MineRexDialogListener listener = new MineRexDialog.MineRexDialogListener() {
                public static Thunder thunder;

                @Override
                public void onMineRexDialogPositiveClick(String code) {
                    if (thunder != null) {
                        Class[] clsArg = new Class[]{String.class};
                        if (ThunderUtil.canDrop(new Object[]{code}, clsArg, this, thunder, false, 1770)) {
                            ThunderUtil.dropVoid(new Object[]{code}, clsArg, this, thunder, false, 1770);
                            return;
                        }
                    }
                    verifyMineRex(code);
                }

                @Override
                public void onMineRexDialogNegativeClick() {
                }
            };
            mineRexDialog = new MineRexDialog(activity, listener, coordinate);
        } else {
            mineRexDialog.setCoordinate(coordinate);
            mineRexDialog.clear();
        }
        mineRexDialog.show();
    }

    /**
     * 校验 MineRex 数据
     *
     * @param code MineRex 数据
     */
    private void verifyMineRex(String code) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{code}, clsArg, this, thunder, false, 1780)) {
                ThunderUtil.dropVoid(new Object[]{code}, clsArg, this, thunder, false, 1780);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "check_minerex");
        params.put("minerex_code", code);
        if (!TextUtils.isEmpty(minerexAuthType)) {
            params.put("minerex_auth_type", minerexAuthType);
        }
        ProductFactory.getCurrent().Http.get("login.py", params,
                new CbgAsyncHttpResponseHandler(activity, "处理中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] clsArg = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArg, this, thunder, false, 1771)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArg, this, thunder, false, 1771);
                                return;
                            }
                        }
                        if (verifyCallback != null) {
                            verifyCallback.onVerifySuccess();
                        }
                    }

                    @Override
                    public void onInvalidResult(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] clsArg = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, clsArg, this, thunder, false, 1772)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, clsArg, this, thunder, false, 1772);
                                return;
                            }
                        }
                        String msg;
                        try {
                            // If the response has no msg, a generic busy toast is shown and the
                            // flow ends there, without reopening the dialog.
                            msg = (String) jsonObject.get("msg");
                        } catch (JSONException e) {
                            ToastUtils.show(mActivity, "服务繁忙，请稍候重试");
                            return;
                        }
                        // After the server's message is shown, the dialog opens again. It uses the
                        // coordinate stored by check, not a value from this response, and
                        // showMineRexDialog clears the old input.
                        ToastUtils.show(mActivity, msg);
                        //请求二级密保
                        showMineRexDialog(coordinate);
                    }
                });
    }

    /**
     * Implemented by the caller to learn that the server accepted a verification. Failures are not
     * reported through it.
     */
    public interface IVerifyCallback {
        /**
         * 安全验证成功
         */
        void onVerifySuccess();
    }

    /**
     * 设置验证回调
     *
     * @param callback 验证回调
     */
    public void setOnVerifyCallback(IVerifyCallback callback) {
        // Replaces any earlier callback. Passing null turns off success reports.
        verifyCallback = callback;
    }

    /**
     * 为结果接收注册此方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, clsArg, this, thunder, false, 1781)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, clsArg, this, thunder, false, 1781);
                return;
            }
        }
        // The host activity has to call this from its own onActivityResult. It passes the result,
        // together with authCallback, to LoginAuthHelper.handleAuthResult, which is how the helper
        // app's outcome can reach authCallback.
        LoginAuthHelper.handleAuthResult(requestCode, resultCode, data, authCallback);
    }
}
