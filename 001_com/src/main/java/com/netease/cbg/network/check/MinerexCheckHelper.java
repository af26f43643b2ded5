/*
 * Answers the server's OTP check by asking the user for a security code. onNeedCheckOtp queues the
 * failing handler through the base class and then picks a dialog from the response's mbtype: 1
 * shows MineRexDialog with the ppc_coordinate string, 2 shows MKeyDialog, and any other value or a
 * missing coordinate only shows a toast. Both dialogs send their code with act check_minerex. A
 * rejection shows the server's msg and reopens the same dialog, and a dialog's negative button
 * drops the queue. Each dialog is built once and reused, and while either one is showing, further
 * checks only add to the queue.
 */
package com.netease.cbg.network.check;

import android.app.Activity;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.widget.MKeyDialog;
import com.netease.cbg.widget.MineRexDialog;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's minerex check. It asks the user for a code in one of two dialogs, and reruns
 * the queued requests once login.py accepts the code.
 */
public class MinerexCheckHelper extends BaseRequestChecker {
    public static Thunder thunder;
    private MineRexDialog mineRexDialog = null;
    /**
     * Shadows BaseRequestChecker's protected mActivity; the constructor sets both to the same
     * activity, and this class's code reads this one.
     */
    public Activity mActivity;
    /**
     * Captured once at construction, so every request here goes through that factory, unlike
     * CaptchaRequestChecker, which calls getCurrent for each request.
     */
    public ProductFactory mProductFactory;
    /**
     * Created lazily by showMKeyDialog on the first type 2 check and kept for the life of the
     * helper.
     */
    private MKeyDialog mKeyDialog;

    public MinerexCheckHelper(Activity activity) {
        super(activity);
        mActivity = activity;
        mProductFactory = ProductFactory.getCurrent();
    }

    private void handleMinerexType(final JSONObject response) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 2822)) {
                ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 2822);
                return;
            }
        }
        // The && pairs bind before the ||, so either dialog on screen stops here. The handler was
        // already queued by onNeedCheckOtp, so it reruns with the others once the open dialog's
        // code is accepted.
        if(mineRexDialog != null && mineRexDialog.isShowing() || mKeyDialog != null && mKeyDialog.isShowing()){
            return;
        }
        // A missing mbtype counts as 0 and falls to the plain toast. Example: mbtype 2 opens
        // MKeyDialog without reading any other field, while mbtype 1 with no ppc_coordinate makes
        // getString throw and ends in that same toast.
        int mbtype = response.optInt("mbtype", 0);
        if (mbtype == 1) {
            try {
                showMinerexDialog(response.getString("ppc_coordinate"));
            } catch (JSONException e) {
                // No dialog opens here, and the handler stays queued; only a later accepted code
                // or a negative click empties the set.
                ToastUtils.show(mActivity, "需要验证密保");
            }
        } else if (mbtype == 2) {
            showMKeyDialog();
        } else {
            ToastUtils.show(mActivity, "需要验证密保");
        }
    }

    /**
     * Sends the same act and parameter name as submitMinerexCode. Only the dialog shown again on
     * rejection differs.
     */
    private void submitMKeyCode(String code) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{code}, cs, this, thunder, false, 2825)) {
                ThunderUtil.dropVoid(new Object[]{code}, cs, this, thunder, false, 2825);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "check_minerex");
        params.put("minerex_code", code);
        mProductFactory.Http.get("login.py", params, new CbgAsyncHttpResponseHandler(mActivity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject response) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 2818)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 2818);
                        return;
                    }
                }
                // restartAllRequest reruns every queued handler, including those from checks that
                // arrived while the dialog was open.
                restartAllRequest();
            }

            @Override
            public void onInvalidResult(JSONObject response) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 2819)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 2819);
                        return;
                    }
                }
                // A reply without msg shows the busy toast and returns without reopening the
                // dialog, which leaves the handlers queued until another check.
                String msg = null;
                try {
                    msg = (String) response.get("msg");
                } catch (JSONException e) {
                    ToastUtils.show(mActivity, "服务繁忙，请稍候重试");
                    return;
                }
                ToastUtils.show(mActivity, msg);
                // mKeyDialog is non-null here, because only its own positive-click listener calls
                // submitMKeyCode.
                mKeyDialog.show();
            }
        });
    }

    private void showMKeyDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2826)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2826);
            return;
        }
        // Later type 2 checks reuse this dialog and listener; unlike showMinerexDialog, nothing is
        // reset before show.
        if (mKeyDialog == null) {
            mKeyDialog = new MKeyDialog(mActivity, new MKeyDialog.MKeyDialogListener() {
                public static Thunder thunder;

                @Override
                public void onMKeyDialogPositiveClick(String code) {
                    if (thunder != null) {
                        Class[] cs = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{code}, cs, this, thunder, false, 2820)) {
                            ThunderUtil.dropVoid(new Object[]{code}, cs, this, thunder, false, 2820);
                            return;
                        }
                    }
                    submitMKeyCode(code);
                }

                @Override
                public void onMKeyDialogNegativeClick() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2821)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2821);
                        return;
                    }
                    // Cancelling drops every queued handler without rerunning it, including any
                    // that arrived from other checks.
                    clearAllRequest();
                }
            });
        }
        mKeyDialog.show();
    }

    private void submitMinerexCode(String code) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{code}, cs, this, thunder, false, 2823)) {
                ThunderUtil.dropVoid(new Object[]{code}, cs, this, thunder, false, 2823);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "check_minerex");
        params.put("minerex_code", code);
        mProductFactory.Http.get("login.py", params, new CbgAsyncHttpResponseHandler(mActivity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject response) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 2814)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 2814);
                        return;
                    }
                }
                restartAllRequest();
            }

            @Override
            public void onInvalidResult(JSONObject response) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 2815)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 2815);
                        return;
                    }
                }
                String msg = null;
                try {
                    msg = (String) response.get("msg");
                } catch (JSONException e) {
                    ToastUtils.show(mActivity, "服务繁忙，请稍候重试");
                    return;
                }
                ToastUtils.show(mActivity, msg);
                // Only this dialog's listener calls submitMinerexCode, so mineRexDialog is already set
                // here.
                mineRexDialog.show();
            }
        });
    }

    private void showMinerexDialog(String ppc_coordinate) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{ppc_coordinate}, cs, this, thunder, false, 2824)) {
                ThunderUtil.dropVoid(new Object[]{ppc_coordinate}, cs, this, thunder, false, 2824);
                return;
            }
        }
        // The first type 1 check builds the dialog with its listener and coordinate. Later checks
        // set the new coordinate on the existing dialog and call clear() on it, so each check
        // shows the coordinate from its own response.
        if (mineRexDialog == null) {
            MineRexDialog.MineRexDialogListener listener = new MineRexDialog.MineRexDialogListener() {
                public static Thunder thunder;

                @Override
                public void onMineRexDialogPositiveClick(String minerex_code) {
                    if (thunder != null) {
                        Class[] cs = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{minerex_code}, cs, this, thunder, false, 2816)) {
                            ThunderUtil.dropVoid(new Object[]{minerex_code}, cs, this, thunder, false, 2816);
                            return;
                        }
                    }
                    submitMinerexCode(minerex_code);
                }

                @Override
                public void onMineRexDialogNegativeClick() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2817)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2817);
                        return;
                    }
                    clearAllRequest();
                }
            };
            mineRexDialog = new MineRexDialog(mActivity, listener, ppc_coordinate);
        } else {
            mineRexDialog.setCoordinate(ppc_coordinate);
            mineRexDialog.clear();
        }
        mineRexDialog.show();

    }

    @Override
    public void onNeedCheckOtp(CbgAsyncHttpResponseHandler handler, JSONObject response) {
        if (thunder != null) {
            Class[] cs = {CbgAsyncHttpResponseHandler.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{handler, response}, cs, this, thunder, false, 2827)) {
                ThunderUtil.dropVoid(new Object[]{handler, response}, cs, this, thunder, false, 2827);
                return;
            }
        }
        // Queues before any dialog opens, so the handler is already in the set by the time a
        // submitted code can restart it.
        super.onNeedCheckOtp(handler, response);
        handleMinerexType(response);
    }
}
