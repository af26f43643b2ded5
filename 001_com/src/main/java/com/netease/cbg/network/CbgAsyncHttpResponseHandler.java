/*
 * Base callback for CbgHttpRequest and AsyncHttpWrap requests. It can show a progress dialog from
 * onStart, close it in onFinish, and record each outcome on a NetRequestAction that onFinish sends
 * to TrackerHelper. dispatchSuccess and dispatchErrorInfo are the final entry points: they trace
 * the result, then call onSuccess or onError. onError splits errors by ErrorInfo.code: thrown
 * exceptions become a toast, and server replies are routed by json_code to the OTP, license,
 * captcha, session-timeout or invalid-result handling, or to a generic alert. An Activity that
 * implements OnRequestCheckListener takes over the OTP, captcha and session-timeout cases. Many
 * methods first pass through a static thunder guard that can hand the call to ThunderUtil instead
 * of running the body.
 */
package com.netease.cbg.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.cbg.common.LicenseDialogMgr;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.statis.NetRequestAction;
import com.netease.cbg.widget.CbgProgressDialog;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.IOException;

import org.apache.http.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CbgAsyncHttpResponseHandler {
    public static Thunder thunder;

    private NetRequestAction netRequestAction;
    private CbgHttpRequest retryRequest;
    private AsyncHttpWrap retryWrap;
    protected Activity mActivity;

    /**
     * Set once the user cancels the progress dialog, after which onException shows no toast.
     */
    protected boolean mCancelByUser = false;

    /**
     * The dialog is off unless setDialog or showProgressDialog turns it on.
     */
    private boolean progressDialogEnabled = false;
    private CbgProgressDialog progressDialog = null;
    private boolean dialogCancelable = false;
    private String dialogMessage;
    /**
     * Dim level passed to the dialog; setNullDialogDim sets it to 0.
     */
    private float dialogDim = 0.6f;

    public CbgAsyncHttpResponseHandler(Activity activity) {
        mActivity = activity;
        netRequestAction = new NetRequestAction();
    }

    /**
     * A handler built with a message shows a dialog that the user cannot cancel.
     */
    public CbgAsyncHttpResponseHandler(Activity activity, String dialogMsg) {
        this(activity);
        setDialog(dialogMsg, false);
    }

    /** A handler of a legacy list request: runAgain sends the wrapped request again. */
    public CbgAsyncHttpResponseHandler(Activity activity, AsyncHttpWrap httpWrap) {
        this(activity);
        retryWrap = httpWrap;
    }

    public CbgAsyncHttpResponseHandler(Activity activity, String dialogMsg, AsyncHttpWrap httpWrap) {
        this(activity, dialogMsg);
        retryWrap = httpWrap;
    }

    /**
     * Returns this for chaining. Turning the dialog on this way without setDialog leaves
     * dialogMessage null.
     */
    public CbgAsyncHttpResponseHandler showProgressDialog(boolean on) {
        progressDialogEnabled = on;
        return this;
    }

    public Context getContext() {
        return mActivity;
    }

    public void setDialog(String dialogMsg, boolean cancelable) {
        progressDialogEnabled = true;
        dialogMessage = dialogMsg;
        dialogCancelable = cancelable;
    }

    public void setDialogDim(float dim) {
        dialogDim = dim;
    }

    public void setNullDialogDim() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2761)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2761);
        } else {
            setDialogDim(0);
        }
    }

    public void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2762)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2762);
        } else if (progressDialogEnabled) {
            // A new dialog is built on each start, using the message, cancel flag and dim set
            // beforehand.
            progressDialog = new CbgProgressDialog(mActivity, dialogMessage, dialogCancelable);
            progressDialog.setDim(dialogDim);
            progressDialog.setCancelListener(new CbgProgressDialog.CbgProgressDialogCanceledByUserListener() {
                public static Thunder thunder;

                @Override
                public void canceledByUser() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2760)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2760);
                    } else {
                        // The flag is set before onCancel runs, so any later exception callback
                        // stays silent.
                        mCancelByUser = true;
                        onCancel();
                    }
                }
            });
            progressDialog.show();
        }
    }

    public void onFinish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2763)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2763);
        } else {
            // The trace is sent even when the Activity is finishing; only the dialog cleanup is
            // skipped in that case.
            TrackerHelper.get().trace(getNetRequestAction());
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (progressDialogEnabled && progressDialog != null) {
                progressDialog.cancel();
                // Clearing the field makes a second onFinish skip the cancel call.
                progressDialog = null;
            }
        }
    }

    /** A valid result; the older handlers take it under its earlier name, onvalidResult. */
    public void onSuccess(JSONObject rspDesc) {
        onvalidResult(rspDesc);
    }

    public void onvalidResult(JSONObject response) {
    }

    // The raw response, before its result is dispatched (the older handlers clear state here).
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
    }

    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    }

    /**
     * Being final, this path always records network exceptions (code 2) before onError runs, even
     * when a subclass overrides onError. The trace message comes from getErrorMessage.
     */
    public final void dispatchErrorInfo(ErrorInfo errorInfo) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{errorInfo}, new Class[]{ErrorInfo.class}, this, thunder, false, 2764)) {
            ThunderUtil.dropVoid(new Object[]{errorInfo}, new Class[]{ErrorInfo.class}, this, thunder, false, 2764);
        } else {
            if (errorInfo.code == 2) {
                getNetRequestAction().traceNet(1, -1, getErrorMessage(errorInfo.exception));
            }
            onError(errorInfo);
        }
    }

    public final void dispatchSuccess(JSONObject rspDesc) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{rspDesc}, new Class[]{JSONObject.class}, this, thunder, false, 2765)) {
            ThunderUtil.dropVoid(new Object[]{rspDesc}, new Class[]{JSONObject.class}, this, thunder, false, 2765);
        } else {
            // A success is recorded with the fixed text "None error." before onSuccess runs.
            netRequestAction.traceNet(-1, 1, "None error.");
            onSuccess(rspDesc);
        }


    }

    public void onError(ErrorInfo errorInfo) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{errorInfo}, new Class[]{ErrorInfo.class}, this, thunder, false, 2766)) {
            ThunderUtil.dropVoid(new Object[]{errorInfo}, new Class[]{ErrorInfo.class}, this, thunder, false, 2766);
        } else {
            // Only codes 2 (exception) and 1 (server reply) are handled; any other code leaves the
            // error without a reaction.
            if (errorInfo.code == 2) {
                onException(errorInfo.exception);
            } else if (errorInfo.code == 1) {
                int code = errorInfo.json_code;
                JSONObject result = errorInfo.result;
                // errorInfo.result must be non-null here, since its "msg" is read for the trace
                // before the switch.
                netRequestAction.traceNet(-1, code, result.optString("msg"));
                // json_code selects the reaction: for example, 3 goes to onNeedCaptcha, and an
                // unlisted value such as 7 shows the reply's "msg", or a fixed server-error text
                // when "msg" is missing.
                switch (code) {
                    case 5:
                        // Without a listener Activity the OTP request can only be shown as a
                        // toast.
                        if (mActivity instanceof OnRequestCheckListener) {
                            ((OnRequestCheckListener) mActivity).onNeedCheckOtp(this, result);
                        } else {
                            ToastUtils.show(mActivity, "需要验证密保");
                        }
                        break;
                    case 4:
                        LicenseDialogMgr.showLicenseDialog(mActivity);
                        break;
                    case 3:
                        onNeedCaptcha(result);
                        break;
                    case 2:
                        onSessionTimeout(result);
                        break;
                    case 0:
                        onInvalidResult(result);
                        break;
                    default:
                        DialogUtil.alert(mActivity, result.optString("msg", "服务器错误，请稍候重试"));
                        break;
                }
            }
        }
    }

    public void onException(Throwable ex) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{ex}, new Class[]{Throwable.class}, this, thunder, false, 2767)) {
            ThunderUtil.dropVoid(new Object[]{ex}, new Class[]{Throwable.class}, this, thunder, false, 2767);
        } else if (!mCancelByUser) {
            // No toast is shown for a missing or finishing Activity.
            if (mActivity != null && !mActivity.isFinishing()) {
                String message = getErrorMessage(ex);
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private String getErrorMessage(Throwable ex) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{ex}, new Class[]{Throwable.class}, this, thunder, false, 2768)) {
            return (String) ThunderUtil.drop(new Object[]{ex}, new Class[]{Throwable.class}, this, thunder, false, 2768);
        } else if (ex instanceof IOException) {
            return "网络连接异常，请检查后重试";
        } else if (ex instanceof JSONException) {
            return "网络请求错误p，请检查后重试";
        } else {
            return String.format("异常%s", ex.getClass().getSimpleName());
        }
    }

    public void onInvalidResult(JSONObject errorInfo) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{errorInfo}, new Class[]{JSONObject.class}, this, thunder, false, 2769)) {
            ThunderUtil.dropVoid(new Object[]{errorInfo}, new Class[]{JSONObject.class}, this, thunder, false, 2769);
        } else {
            String msg = errorInfo.optString("msg");
            // An empty or missing "msg" falls back to a fixed retry text.
            if (TextUtils.isEmpty(msg)) {
                msg = "请求失败，请稍后重试";
            }
            DialogUtil.alert(mActivity, msg);
        }
    }

    public void onSessionTimeout(JSONObject errorInfo) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{errorInfo}, new Class[]{JSONObject.class}, this, thunder, false, 2770)) {
            ThunderUtil.dropVoid(new Object[]{errorInfo}, new Class[]{JSONObject.class}, this, thunder, false, 2770);
        } else if (mActivity instanceof OnRequestCheckListener) {
            ((OnRequestCheckListener) mActivity).onSessionTimeout(this, errorInfo);
        } else {
            DialogUtil.alert(mActivity, "登录超时，请重新登录");
            // Outside a listener Activity, the stored login is cleared right after the alert is
            // shown.
            LoginInformation.getInstance().clearLogin();
        }
    }

    public void onCancel() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2771)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2771);
        } else {
            // A user cancel is recorded on the same action that onFinish later traces.
            getNetRequestAction().traceNet(4, -1, "user cancel");
        }
    }

    public void runAgain() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2772)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2772);
        } else if (retryRequest != null) {
            retryRequest.run();
        } else if (retryWrap != null) {
            retryWrap.run(this);
        }
    }

    public void onNeedCaptcha(JSONObject rspJson) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{rspJson}, new Class[]{JSONObject.class}, this, thunder, false, 2773)) {
            ThunderUtil.dropVoid(new Object[]{rspJson}, new Class[]{JSONObject.class}, this, thunder, false, 2773);
        } else {
            // An exception thrown by the listener falls back to the same alert that is shown
            // without a listener.
            try {
                if (mActivity instanceof OnRequestCheckListener) {
                    ((OnRequestCheckListener) mActivity).onNeedCaptcha(this, rspJson);
                } else {
                    DialogUtil.alert(mActivity, "您访问太频繁了！");
                }
            } catch (Exception e) {
                DialogUtil.alert(mActivity, "您访问太频繁了！");
            }
        }
    }

    /**
     * dispatchSuccess and onError write to the field directly, while dispatchErrorInfo, onCancel
     * and onFinish go through getNetRequestAction, so overriding the getter affects only those
     * three.
     */
    public void setNetRequestAction(NetRequestAction requestAction) {
        netRequestAction = requestAction;
    }

    public NetRequestAction getNetRequestAction() {
        return netRequestAction;
    }

    public void setCbgHttpRequest(CbgHttpRequest request) {
        // Sets the request that runAgain sends again; it takes priority over any AsyncHttpWrap
        // given to a constructor.
        retryRequest = request;
    }
}
