/*
 * Shows the bound phone's loss-report state and lets the user report it lost or cancel a pending
 * report. onCreate reads a MobileServer extra, derives lossReported from bind_status and draws the
 * screen. A click goes to requestMobileInfo: under the new binding mode it calls requestReportLoss
 * directly; otherwise it fetches verification info so handleMobileInfo can run an OTP or
 * coordinate-code check, and a passed check leads to requestReportLoss. A successful request flips
 * lossReported through toggleLossState and redraws with updateLossStatus. Most methods first offer
 * their call to the static thunderPatch through ThunderUtil and return early if the patch takes
 * it.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.MobileBindManager;
import com.netease.cbg.util.TextSpanHelper;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import security.MinerexCodeDialog;
import security.ThirdPartyAuth;

import org.json.JSONObject;

// 申请挂失或取消挂失
public class MobileReportLossActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Static hook checked at the top of most methods: when it is non-null and ThunderUtil.canDrop
     * accepts the arguments, dropVoid runs instead of the body. Each anonymous callback below
     * declares its own separate field of the same name, and each method passes its own id.
     */
    public static Thunder thunderPatch;

    /**
     * Set only in onCreate from the "mobile_server" extra; supplies the phone number, bind status,
     * remaining days and help URL read by the other methods.
     */
    private MobileServer mobileServer;
    /**
     * Starts from bind_status and afterwards is only flipped locally by toggleLossState after a
     * successful request, never re-read from the server; it picks both the endpoint called and the
     * text shown.
     */
    private boolean lossReported; // 是否已挂失

    private Button reportLossButton;
    private TextView reportLossTip;
    private TextView reportTitle;
    private TextView reportContent;

    /**
     * Created lazily on the first OTP check and reused on later clicks; it also gets first claim
     * on activity results and is released in onDestroy.
     */
    private ThirdPartyAuth otpVerifier;
    /**
     * Created lazily on the first coordinate-code check and reused on later clicks, with a fresh
     * coordinate set each time; released in onDestroy.
     */
    private MinerexCodeDialog ppcVerifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The patch check comes before super.onCreate, so a taken patch replaces the whole setup,
        // layout included.
        Thunder thunder = thunderPatch;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 23123)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunderPatch, false, 23123);
                return;
            }
        }
        ThunderUtil.canTrace(23123);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_report_loss);
        setupToolbar();

        // Without this extra the method stops after a toast, so the views are never looked up, the
        // button gets no listener and updateLossStatus is not reached.
        mobileServer = (MobileServer) getIntent().getParcelableExtra("mobile_server");
        if (mobileServer == null) {
            ToastUtils.show(getContext(), "参数错误，请稍后再试！");
            return;
        }
        // Only bind_status 3 or 6 counts as already reported; e.g. status 3 shows the cancel
        // button, and any other value shows the report button.
        lossReported = mobileServer.bind_status == 3 || mobileServer.bind_status == 6;

        // Order matters: updateLossStatus writes to the view fields, so initViews must fill them
        // first.
        initViews();
        bindButtonListener();
        updateLossStatus(mobileServer.lost_left_time);
    }

    private void bindButtonListener() {
        Thunder thunder = thunderPatch;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23125)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23125);
            return;
        }
        ThunderUtil.canTrace(23125);
        reportLossButton.setOnClickListener(this);
    }

    private void initViews() {
        Thunder thunder = thunderPatch;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23126)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23126);
            return;
        }
        ThunderUtil.canTrace(23126);
        reportLossButton = (Button) findViewById(R.id.btn_report_loss);
        reportLossTip = (TextView) findViewById(R.id.tv_report_loss_tip);
        reportTitle = (TextView) findViewById(R.id.tv_report_title);
        reportContent = (TextView) findViewById(R.id.tv_report_content);
    }

    /**
     * Reached from the clickable link built in updateLossStatus; the view argument is used only in
     * the patch check. The help URL gets the current bind status as a query, e.g. status 6 appends
     * status=6, and the page opens in CustomWebActivity.
     */
    private void openHelpPage(View view) {
        Thunder thunder = thunderPatch;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 23134)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunderPatch, false, 23134);
                return;
            }
        }
        ThunderUtil.canTrace(23134);
        String url = UrlUtils.appendQuery(mobileServer.help_page_url, "status=" + mobileServer.bind_status);
        startActivity(new Intent(getContext(), CustomWebActivity.class)
                .putExtra("key_param_url", url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunderPatch != null) {
            Class[] cs = new Class[3];
            cs[1] = cs[0] = int.class;
            cs[2] = Intent.class;
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunderPatch, false, 23133)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunderPatch, false, 23133);
                return;
            }
        }
        ThunderUtil.canTrace(23133);
        // The OTP verifier sees every result first; only when it does not handle one does the base
        // class receive it.
        if (otpVerifier != null && otpVerifier.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Thunder thunder = thunderPatch;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23127)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderPatch, false, 23127);
                return;
            }
        }
        ThunderUtil.canTrace(23127);
        // The same button both reports and cancels; lossReported picks the type sent, cancel_rl
        // when reported and report_lost otherwise.
        if (v.getId() == R.id.btn_report_loss) {
            if (lossReported) {
                requestMobileInfo("cancel_rl");
            } else {
                requestMobileInfo("report_lost");
            }
        }
    }

    private void requestMobileInfo(String type) {
        Thunder thunder = thunderPatch;
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, cs, this, thunder, false, 23128)) {
                ThunderUtil.dropVoid(new Object[]{type}, cs, this, thunderPatch, false, 23128);
                return;
            }
        }
        ThunderUtil.canTrace(23128);
        // In the new binding mode no verification step runs here and the type argument goes
        // unused; requestReportLoss picks its own endpoint.
        if (MobileBindManager.isNewMobileBinding()) {
            requestReportLoss();
            return;
        }
        // Otherwise the type is sent to get_mb_info, whose reply says which verification the user
        // has, and handleMobileInfo chooses the check from it.
        Bundle params = new Bundle();
        params.putString("type", type);
        currentProduct.getHttpClient().request("bind_phone.py?act=get_mb_info", com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunderPatch;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        Thunder thunder = thunderPatch;
                        if (thunder != null) {
                            Class[] cs = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 22912)) {
                                ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunderPatch, false, 22912);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22912);
                        handleMobileInfo(result);
                    }

                    @Override
                    protected void onError(ApiResponse response) {
                        Thunder thunder = thunderPatch;
                        if (thunder != null) {
                            Class[] cs = {ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 22913)) {
                                ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunderPatch, false, 22913);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22913);
                        // Errors go to the base callback's handling, with no change to
                        // lossReported or the screen.
                        super.onError(response);
                    }
                });
    }

    private void handleMobileInfo(final JSONObject result) {
        Thunder thunder = thunderPatch;
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 23129)) {
                ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunderPatch, false, 23129);
                return;
            }
        }
        ThunderUtil.canTrace(23129);
        // OTP takes precedence: if both flags are true, only the OTP path runs. With neither flag
        // the user is told to bind a security method and no request is sent.
        if (result.optBoolean("is_otp_user")) {
            if (otpVerifier == null) {
                otpVerifier = new ThirdPartyAuth(this);
                otpVerifier.setCallback(new ThirdPartyAuth.AuthCallback() {
                    public static Thunder thunderPatch;

                    @Override
                    public void onSuccess() {
                        Thunder thunder = thunderPatch;
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23965)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23965);
                            return;
                        }
                        ThunderUtil.canTrace(23965);
                        // Goes through the static forwarder to reach the private
                        // requestReportLoss; in the old binding mode, a passed check is the only
                        // route from the click to the actual request.
                        continueReportLoss(MobileReportLossActivity.this);
                    }

                    @Override
                    public void onFail() {
                        Thunder thunder = thunderPatch;
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23966)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23966);
                            return;
                        }
                        ThunderUtil.canTrace(23966);
                        ToastUtils.show(MobileReportLossActivity.this, "验证失败");
                    }
                });
            }
            // Runs on each click, whether the verifier was just built or reused; its outcome may
            // arrive through onActivityResult.
            otpVerifier.beginAuth();
        } else if (result.optBoolean("is_ppc_user")) {
            if (ppcVerifier == null) {
                ppcVerifier = new MinerexCodeDialog(this);
                ppcVerifier.setCallback(new MinerexCodeDialog.MinerexCallback() {
                    public static Thunder thunderPatch;

                    @Override
                    public void onSuccess() {
                        Thunder thunder = thunderPatch;
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23390)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23390);
                            return;
                        }
                        ThunderUtil.canTrace(23390);
                        continueReportLoss(MobileReportLossActivity.this);
                    }

                    @Override
                    public void onFail() {
                        Thunder thunder = thunderPatch;
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23391)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23391);
                            return;
                        }
                        ThunderUtil.canTrace(23391);
                        ToastUtils.show(MobileReportLossActivity.this, "验证失败");
                    }
                });
            }
            // The coordinate from this reply is set before each display, since the same dialog
            // object is reused across clicks.
            ppcVerifier.setMinerexCoordinate(result.optString("ppccoord"));
            ppcVerifier.display();
        } else {
            DialogHelper.showMessage(getContext(), "必须绑定密保才能继续操作");
        }
    }

    private void requestReportLoss() {
        Thunder thunder = thunderPatch;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23130)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23130);
            return;
        }
        ThunderUtil.canTrace(23130);
        // Rechecks the mode because this is reached both directly and from verifier callbacks; the
        // old mode uses the product HTTP client and the new mode the global network client.
        if (!MobileBindManager.isNewMobileBinding()) {
            // When already reported this cancels; otherwise rl_unbind starts the report.
            String link = lossReported ? "bind_phone.py?act=cancel_rl" : "bind_phone.py?act=rl_unbind";
            currentProduct.getHttpClient().request(link, null, new BaseHttpCallback(getContext(), true) {
                public static Thunder thunderPatch;

                @Override
                protected void onSuccess(JSONObject result) {
                    Thunder thunder = thunderPatch;
                    if (thunder != null) {
                        Class[] cs = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 23925)) {
                            ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunderPatch, false, 23925);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23925);
                    // A missing lost_left_time defaults to 30, matching the 30-day text shown
                    // before a report.
                    toggleLossState(result.optInt("lost_left_time", 30));
                }
            });
        } else {
            String link = lossReported ? "mobile/cancel_report_lost" : "mobile/report_lost";
            GlobalManualCenterConfig.getInstance().networkClient.request(link, null, new BaseHttpCallback(getContext(), true) {
                public static Thunder thunderPatch;

                @Override
                protected void onSuccess(JSONObject result) {
                    Thunder thunder = thunderPatch;
                    if (thunder != null) {
                        Class[] cs = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder, false, 22924)) {
                            ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunderPatch, false, 22924);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22924);
                    // Only a new report opens the lost-phone flow, using the finish time from the
                    // reply, and closes this screen; a cancel just updates this view in place.
                    if (!lossReported && MobileBindManager.isNewMobileBinding()) {
                        // 挂失
                        MobileBindManager.launchLostMobile(getContext(),
                                mobileServer.cbg_mobile,
                                result.optInt("report_lost_finished_time"),
                                false, mobileServer);
                        MobileReportLossActivity.this.finish();
                    }
                    // Also runs after finish() in the report case, so the flag and text still
                    // change on the closing activity.
                    toggleLossState(result.optInt("lost_left_time", 30));
                }
            });
        }
    }

    /**
     * Flips the cached state instead of asking the server; e.g. false with leftDays 30 becomes
     * true, and the content reads 将在30天后自动解绑.
     */
    private void toggleLossState(int leftDays) {
        if (thunderPatch != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(leftDays)}, cs, this, thunderPatch, false, 23131)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(leftDays)}, cs, this, thunderPatch, false, 23131);
                return;
            }
        }
        ThunderUtil.canTrace(23131);
        lossReported = !lossReported;
        updateLossStatus(leftDays);
    }

    private void updateLossStatus(int leftDays) {
        if (thunderPatch != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(leftDays)}, cs, this, thunderPatch, false, 23124)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(leftDays)}, cs, this, thunderPatch, false, 23124);
                return;
            }
        }
        ThunderUtil.canTrace(23124);
        // The reported branch shows the cancel label, the tip and the remaining days in red; the
        // unreported branch hides the tip and shows fixed 30-day text whatever leftDays is.
        if (lossReported) {
            reportLossButton.setText("取消挂失");
            reportLossTip.setVisibility(View.VISIBLE);
            reportTitle.setText(Html.fromHtml("您绑定的藏宝阁手机<font color='#4C88FF'>" + mobileServer.cbg_mobile + "</font>正在申请挂失"));
            reportContent.setText(Html.fromHtml("将在<font color='#e76464'>" + leftDays + "</font>天后自动解绑"));
        } else {
            reportLossTip.setVisibility(View.GONE);
            reportLossButton.setText("挂失");
            reportTitle.setText(Html.fromHtml("您目前绑定的藏宝阁手机是：<font color='#4C88FF'>" + mobileServer.cbg_mobile + "</font>"));
            reportContent.setText("申请挂失后，手机号将在30天后解绑，解绑后可以绑定新的手机号");
        }
        // In the new binding mode the tip is shown even when not reported, overriding the GONE
        // above, and its text becomes a clickable link to openHelpPage; LinkMovementMethod is what
        // lets the link span receive taps.
        if (MobileBindManager.isNewMobileBinding()) {
            reportLossTip.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("您也可以通过")
                    .append(TextSpanHelper.INSTANCE.createClickableLink("改绑或申诉网易通行证手机号",
                            view -> openHelpPage(view), true))
                    .append("将藏宝阁手机更改成您的新手机。");
            reportLossTip.setMovementMethod(LinkMovementMethod.getInstance());
            reportLossTip.setText(ssb);
        }
    }

    @Override
    protected void onDestroy() {
        Thunder thunder = thunderPatch;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23132)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23132);
            return;
        }
        ThunderUtil.canTrace(23132);
        super.onDestroy();
        // Each verifier is released and nulled only if it was ever created, after the base
        // teardown.
        if (otpVerifier != null) {
            otpVerifier.release();
            otpVerifier = null;
        }
        if (ppcVerifier != null) {
            ppcVerifier.release();
            ppcVerifier = null;
        }
    }

    /**
     * Static forwarders let code outside the instance, such as the anonymous callbacks, reach
     * private members; each one just delegates to the activity passed in.
     */
    static MobileServer getMobileServer(MobileReportLossActivity reportLossActivity) {
        return reportLossActivity.mobileServer;
    }

    /**
     * Used by both verifier success callbacks to send the request after a passed check.
     */
    static void continueReportLoss(MobileReportLossActivity reportLossActivity) {
        reportLossActivity.requestReportLoss();
    }

    static void handleMobileInfo(MobileReportLossActivity reportLossActivity, JSONObject jSONObject) {
        reportLossActivity.handleMobileInfo(jSONObject);
    }

    static void applyLossToggle(MobileReportLossActivity reportLossActivity, int leftDays) {
        reportLossActivity.toggleLossState(leftDays);
    }

    static boolean isLossReported(MobileReportLossActivity reportLossActivity) {
        return reportLossActivity.lossReported;
    }
}
