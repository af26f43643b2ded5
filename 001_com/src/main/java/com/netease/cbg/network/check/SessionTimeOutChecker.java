/*
 * Handles a session timeout reported by a request: it clears the stored login and prompts with a
 * dialog to log in again, then resumes or drops pending requests depending on the choice.
 * Confirming starts a login through CbgBaseActivity. A successful login broadcasts the
 * login-success action, which loginReceiver picks up to dismiss the dialog and call the inherited
 * restartAllRequest. Cancelling calls clearAllRequest instead. The receiver is registered in the
 * constructor and unregistered only in release, so each instance needs a matching release call.
 */
package com.netease.cbg.network.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.BroadcastUtil;

import org.json.JSONObject;

public class SessionTimeOutChecker extends BaseRequestChecker {

    public static Thunder thunder;

    /**
     * Built lazily on the first timeout and reused afterwards, so later timeouts show the same
     * dialog again rather than stacking new ones.
     */
    private AlertDialog loginDialog;
    /**
     * Reacts to the login-success action, whether relogin below sends it or something else does,
     * by closing the prompt and calling restartAllRequest.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] parameterTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, parameterTypes, this, thunder, false, 2835)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, parameterTypes, this, thunder, false, 2835);
                    return;
                }
            }
            // loginDialog is still null if no timeout has reached this checker yet; a login from
            // elsewhere then only restarts requests. The dismiss is wrapped so an exception from
            // the dialog cannot stop the restart below.
            if (loginDialog != null) {
                try {
                    loginDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            restartAllRequest();
        }
    };

    public SessionTimeOutChecker(Activity activity) {
        super(activity);
        // Registered here rather than when the dialog is shown, so the receiver lives as long as
        // this checker does.
        BroadcastUtil.registerReceiver(mActivity, loginReceiver, CbgIntent.ACTION_LOGIN_SUCCESS);
    }

    @Override
    public void onSessionTimeout(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{CbgAsyncHttpResponseHandler.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2836)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, parameterTypes, this, thunder, false, 2836);
                return;
            }
        }
        super.onSessionTimeout(handler, response);
        if (loginDialog == null) {
            loginDialog = new AlertDialog.Builder(mActivity)
                    .setMessage("距离你上次登录过了很长时间了，请重新登录")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] parameterTypes = new Class[]{DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 2833)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 2833);
                                    return;
                                }
                            }
                            relogin();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] parameterTypes = new Class[]{DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 2832)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 2832);
                                    return;
                                }
                            }
                            // Cancel drops the pending requests instead of waiting for a login.
                            clearAllRequest();
                        }
                    }).create();
        }
        // The isShowing guard means several requests timing out together produce one prompt and
        // clear the login only once. Later timeouts only pass through super.
        if (!loginDialog.isShowing()) {
            try {
                // show is wrapped so that a failure to display still lets the login be cleared
                // below.
                loginDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginInformation.getInstance().clearLogin();
            // Only CbgBaseActivity offers checkChannelApkLogin; other activities skip this step.
            if (mActivity instanceof CbgBaseActivity) {
                ((CbgBaseActivity) mActivity).checkChannelApkLogin();
            }
        }
    }

    /**
     * Reached only from the dialog's confirm button. For an activity that is not a CbgBaseActivity
     * it returns at once and leaves pending requests untouched.
     */
    private void relogin() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2837)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2837);
                return;
            }
        }
        if (!(mActivity instanceof CbgBaseActivity)) {
            return;
        }
        ((CbgBaseActivity) mActivity).login(new CbgURSdkHelper.OnUrsLoginListener() {
            @Override
            public void onLoginFail() {
            }

            public static Thunder thunder;

            @Override
            public void onLoginSuccess(String accountName) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{String.class};
                    if (ThunderUtil.canDrop(new Object[]{accountName}, parameterTypes, this, thunder, false, 2834)) {
                        ThunderUtil.dropVoid(new Object[]{accountName}, parameterTypes, this, thunder, false, 2834);
                        return;
                    }
                }
                // Broadcasts rather than restarting directly, so the restart happens in one place,
                // in loginReceiver, which listens for this action. loginDialog is not null here
                // because relogin runs only from that dialog's button.
                BroadcastUtil.sendBroadcast(mActivity, new Intent(CbgIntent.ACTION_LOGIN_SUCCESS));
                try {
                    loginDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, SettingData.getCurrentIdentifier());
    }

    @Override
    public void release() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2838)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2838);
                return;
            }
        }
        super.release();
        // Undoes the constructor's registration. Without it the receiver stays registered, and as
        // an anonymous inner class it keeps this checker and its mActivity reachable.
        BroadcastUtil.unregisterReceiver(mActivity, loginReceiver);
    }
}
