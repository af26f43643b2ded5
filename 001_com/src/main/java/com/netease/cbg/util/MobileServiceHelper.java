/*
 * Asks the server for the user's phone binding state and turns the answer into navigation. An
 * unbound account opens the bind screen, or hands its data to a caller's callback; a valid binding
 * opens either the phone service screen or the lost-phone screen; a lost report in progress opens
 * the lost-phone screen with its end time. Each instance holds the Activity used both as the
 * request context and to start the next screen, so that Activity must stay usable until the
 * response arrives. Every method first checks the static thunder hook, and when
 * ThunderUtil.canDrop accepts the call, the method's own body is skipped.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.CbgApp;
import com.netease.cbg.activities.BindNewMobileActivity;
import com.netease.cbg.activities.LostMobileActivity;
import com.netease.cbg.activities.MobileServiceActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileServiceHelper {
    public static final int MOBILE_BIND_NO = 0; // 未绑定
    public static final int MOBILE_BIND_VALID = 1; // 绑定有效的
    public static final int MOBILE_BIND_LOST_REPORTING = 2; // 遗失挂失状态

    /**
     * Static, so one value covers every instance; while it is null, the guard at the top of each
     * method is passed over and the normal body runs.
     */
    public static Thunder thunder;

    /**
     * Context for the HTTP handler and for every startActivity call made by the private start
     * methods.
     */
    private Activity mActivity;

    public MobileServiceHelper(Activity act) {
        mActivity = act;
    }

    public void checkBindStatus() {
        if (thunder != null) {
            Class[] clazzList = null;
            if (ThunderUtil.canDrop(new Object[0], clazzList, this, thunder, false, 3122)) {
                ThunderUtil.dropVoid(new Object[0], clazzList, this, thunder, false, 3122);
                return;
            }
        }
        // A null callback means every outcome of the request opens a screen directly instead of
        // being reported back.
        checkBindStatus(null);
    }

    /**
     * Sends a GET to mobile/info on the root HTTP client and returns at once; the outcome is
     * handled later in the handler's overrides. The callback is consulted only when bind_status is
     * MOBILE_BIND_NO. Statuses 1 and 2 open a screen whether or not a callback is given, and any
     * other status does nothing.
     */
    public void checkBindStatus(final IBindStatusCallBack callBack) {
        if (thunder != null) {
            Class[] clazzList = {IBindStatusCallBack.class};
            if (ThunderUtil.canDrop(new Object[]{callBack}, clazzList, this, thunder, false, 3123)) {
                ThunderUtil.dropVoid(new Object[]{callBack}, clazzList, this, thunder, false, 3123);
                return;
            }
        }
        GlobalConfig.getInstance().mRootHttp.get("mobile/info", null, new CbgAsyncHttpResponseHandler(mActivity, "") {
            // The anonymous handler has its own static thunder, separate from the outer class's
            // field, and checks it at the top of each override.
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] clazzList = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clazzList, this, thunder, false, 3120)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clazzList, this, thunder, false, 3120);
                        return;
                    }
                }
                int status;
                // A missing or non-integer bind_status ends the handling with a toast, so no
                // screen opens and the callback is never called.
                try {
                    status = result.getInt("bind_status");
                } catch (JSONException e) {
                    ToastUtils.show(CbgApp.getContext(), "获取手机绑定状态错误");
                    return;
                }

                if (status == MOBILE_BIND_NO) {
                    // optString yields an empty string for absent keys, so the bundle or the
                    // extras always carry both keys, even when the server omits them.
                    String ursMobile = result.optString("urs_mobile");
                    String blockUrsMobile = result.optString("block_urs_mobile");
                    if (callBack != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_urs_mobile", ursMobile);
                        bundle.putString("key_urs_mobile_format", blockUrsMobile);
                        // The bundle uses the same key names as the extras set in
                        // startBindNewMobileActivity, so both paths deliver the data under
                        // identical keys.
                        callBack.onReceiveStatus(status, bundle);
                    } else {
                        startBindNewMobileActivity(ursMobile, blockUrsMobile);
                    }
                } else if (status == MOBILE_BIND_VALID) {
                    // Defaults to false when absent, which routes to MobileServiceActivity. When
                    // true, LostMobileActivity opens with end time 0, and startLostMobileActivity
                    // then stores key_status MOBILE_BIND_LOST_REPORTING (2).
                    boolean reportLostFinished = result.optBoolean("report_lost_finished");
                    String mobile = result.optString("mobile");
                    if (reportLostFinished) {
                        startLostMobileActivity(mobile, 0, reportLostFinished);
                    } else {
                        startMobileServiceActivity(mobile);
                    }
                } else if (status == MOBILE_BIND_LOST_REPORTING) {
                    String newMobile = result.optString("report_new_mobile");
                    // optLong gives 0 when the field is absent. Passing false for
                    // reportLostFinished makes startLostMobileActivity store key_status
                    // MOBILE_BIND_VALID (1).
                    long endTime = result.optLong("report_lost_finished_time");
                    startLostMobileActivity(newMobile, endTime, false);
                }
            }

            @Override
            public void onInvalidResult(JSONObject result) {
                if (thunder != null) {
                    Class[] clazzList = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clazzList, this, thunder, false, 3121)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clazzList, this, thunder, false, 3121);
                        return;
                    }
                }
                // Shows the server's msg text; optString yields an empty string if msg is absent.
                ToastUtils.show(getContext(), result.optString("msg"));
            }
        });
    }

    private void startLostMobileActivity(String newMobile, long reportEndTime, boolean reportLostFinished) {
        if (thunder != null) {
            Class[] clazzList = {String.class, long.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{newMobile, reportEndTime, reportLostFinished}, clazzList, this, thunder, false, 3124)) {
                ThunderUtil.dropVoid(new Object[]{newMobile, reportEndTime, reportLostFinished}, clazzList, this, thunder, false, 3124);
                return;
            }
        }
        // Packs the number, a status and the end time into one Bundle attached as extras, rather
        // than passing separate putExtra calls.
        Intent intent = new Intent(mActivity, LostMobileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_new_mobile", newMobile);
        // key_status is derived from the flag, not from the server's bind_status. Called from
        // status 1 with report_lost_finished true, it stores 2; called from status 2, it stores 1.
        bundle.putInt("key_status", reportLostFinished ? MOBILE_BIND_LOST_REPORTING : MOBILE_BIND_VALID);
        bundle.putLong("key_report_end_time", reportEndTime);

        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    private void startMobileServiceActivity(String mobile) {
        if (thunder != null) {
            Class[] clazzList = {String.class};
            if (ThunderUtil.canDrop(new Object[]{mobile}, clazzList, this, thunder, false, 3125)) {
                ThunderUtil.dropVoid(new Object[]{mobile}, clazzList, this, thunder, false, 3125);
                return;
            }
        }
        // Only the phone number is passed, as the key_mobile extra.
        Intent intent = new Intent(mActivity, MobileServiceActivity.class);
        intent.putExtra("key_mobile", mobile);
        mActivity.startActivity(intent);
    }

    private void startBindNewMobileActivity(String ursMobile, String ursMobileFormat) {
        if (thunder != null) {
            Class[] clazzList = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ursMobile, ursMobileFormat}, clazzList, this, thunder, false, 3126)) {
                ThunderUtil.dropVoid(new Object[]{ursMobile, ursMobileFormat}, clazzList, this, thunder, false, 3126);
                return;
            }
        }
        // Both the raw and the formatted number are passed as separate extras, each taken from the
        // response by optString.
        Intent mobileIntent = new Intent(mActivity, BindNewMobileActivity.class);
        mobileIntent.putExtra("key_urs_mobile", ursMobile);
        mobileIntent.putExtra("key_urs_mobile_format", ursMobileFormat);
        mActivity.startActivity(mobileIntent);
    }

    /**
     * Receives the raw bind_status value together with a Bundle holding key_urs_mobile and
     * key_urs_mobile_format; checkBindStatus calls it only for MOBILE_BIND_NO.
     */
    public interface IBindStatusCallBack {
        void onReceiveStatus(int mobileStatus, Bundle bundle);
    }
}
