/*
 * Lets the user bind a phone number to the account for mobile services. onCreate reads a bind flag
 * and a MobileServer from the intent, finds the views and fills in the tip texts. If the flag is
 * false, tapping the bind button opens a help page. If it is true, the tap requests get_mb_info,
 * and the response picks an OTP verifier, a coordinate-code dialog, or a plain message. A
 * successful verification sends the bind_phone request, which on success clears needsBind on the
 * tracking store and closes the screen. Verifiers are created on first use, kept in fields for
 * later taps, given activity results, and released in onDestroy.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import security.MinerexCodeDialog;
import security.ThirdPartyAuth;

public class MobileServerBindNumActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Every method checks this first. When it is non-null and ThunderUtil.canDrop agrees for that
     * method's id, the call goes to ThunderUtil.dropVoid and the rest of the body is skipped.
     */
    public static Thunder thunderData;
    private Button bindPhoneButton;
    /**
     * Parcelable read from the "mobile_server" extra; supplies help_page_url for openHelpPage and
     * urs_mobile for the highlighted tip text.
     */
    private MobileServer mobileServer;
    /**
     * Read from "urs_bind_key", defaulting to false. It decides both the tip texts and whether the
     * bind button starts verification or only opens the help page.
     */
    private boolean ursBindKey;

    private TextView changePhoneTip;
    private TextView ursDesc;

    /**
     * Both verifiers stay null until handleVerifyInfo needs one, and are then reused so their
     * callbacks are registered only once.
     */
    private MinerexCodeDialog ppcVerifier;
    private ThirdPartyAuth otpVerifier;

    /**
     * Asks the server, with type=bind_phone, which kind of security check the account uses; the
     * JSON reply goes to handleVerifyInfo.
     */
    private void fetchBindInfo() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 22711)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderData, false, 22711);
                return;
            }
        }
        ThunderUtil.canTrace(22711);
        Bundle params = new Bundle();
        params.putString("type", "bind_phone");

        currentProduct.getHttpClient().request("bind_phone.py?act=get_mb_info", com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(this.getContext(), true) {
            public static Thunder b;

            @Override
            protected void onSuccess(JSONObject json_minfo) {
                if (b != null) {
                    Class[] argClass = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json_minfo}, argClass, this, b, false, 23039)) {
                        ThunderUtil.dropVoid(new Object[]{json_minfo}, argClass, this, b, false, 23039);
                        return;
                    }
                }
                ThunderUtil.canTrace(23039);

                // Only the success path continues the flow; failures are left to
                // BaseHttpCallback's own handling.
                MobileServerBindNumActivity.this.handleVerifyInfo(json_minfo);
            }
        });
    }

    /**
     * Must run before updateBindTips, because that method reads both fields set here.
     */
    private void readIntentExtras() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 22705)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderData, false, 22705);
                return;
            }
        }
        ThunderUtil.canTrace(22705);

        ursBindKey = getIntent().getBooleanExtra("urs_bind_key", false);
        mobileServer = getIntent().getParcelableExtra("mobile_server");

    }

    /**
     * Appends the query "status=<statusKey>" to the server's help URL with UrlUtils.appendQuery
     * and opens the result in CustomWebActivity under "key_param_url". For example, the bind
     * button without the flag passes 6, and the change-phone tip passes 3.
     */
    private void openHelpPage(int statusKey) {
        if (thunderData != null) {
            Class[] argClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(statusKey)}, argClass, this, thunderData, false, 22708)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(statusKey)}, argClass, this, thunderData, false, 22708);
                return;
            }
        }
        ThunderUtil.canTrace(22708);

        String helpUrl = mobileServer.help_page_url;
        String fullUrl = UrlUtils.appendQuery(helpUrl, "status=" + statusKey);
        Intent intent = new Intent(getContext(), CustomWebActivity.class);
        intent.putExtra("key_param_url", fullUrl);
        startActivity(intent);

    }


    /**
     * Sends the bind request with no parameters. Only the success callbacks of the two verifiers
     * call it, so binding happens only after a passed check.
     */
    private void bindPhone() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 22710)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderData, false, 22710);
                return;
            }
        }
        ThunderUtil.canTrace(22710);

        currentProduct.getHttpClient().request("bind_phone.py?act=bind_phone", null, new BaseHttpCallback(this.getContext(), true) {
            public static Thunder b;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (b != null) {
                    Class[] argClass = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, argClass, this, b, false, 23067)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, argClass, this, b, false, 23067);
                        return;
                    }
                }
                ThunderUtil.canTrace(23067);

                ToastUtils.showToastText(MobileServerBindNumActivity.this, "绑定成功");
                // Clearing needsBind lets other code that reads the tracking store see the account
                // as bound; finish then returns to the previous screen.
                MobileServerBindNumActivity.this.currentProduct.getTrackingStore().needsBind = false;
                MobileServerBindNumActivity.this.finish();
            }
        });
    }

    /**
     * Sets the two text views according to ursBindKey; relies on readIntentExtras and initViews
     * having already run.
     */
    private void updateBindTips() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 22704)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderData, false, 22704);
                return;
            }
        }
        ThunderUtil.canTrace(22704);

        if (ursBindKey) {
            changePhoneTip.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the font tag, so the word "此处" shows in red. The view itself
            // is the click target that opens help status 3.
            changePhoneTip.setText(Html.fromHtml("如需更换手机号，请点击<font color='#e76464'>此处</font>"));
            String highlightNum = mobileServer.urs_mobile;
            ursDesc.setText(Html.fromHtml("您是网易通行证关联用户，可用关联手机号<font color='#e76464'>" + highlightNum + "</font>绑定藏宝阁账号享受手机服务"));
        } else {
            // GONE rather than INVISIBLE, so the hidden tip takes no layout space.
            changePhoneTip.setVisibility(View.GONE);
            ursDesc.setText("您尚未绑定手机号，为了安全保障，请绑定手机号");
        }
    }

    /**
     * Checks the flags in a fixed order: OTP first, then the coordinate-code check, then a
     * fallback message. If both flags are true, only the OTP path runs. optBoolean yields false
     * for a missing key, so a reply without either flag ends at the message.
     */
    private void handleVerifyInfo(JSONObject minfo) {
        if (thunderData != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{minfo}, argClass, this, thunderData, false, 22709)) {
                ThunderUtil.dropVoid(new Object[]{minfo}, argClass, this, thunderData, false, 22709);
                return;
            }
        }
        ThunderUtil.canTrace(22709);

        boolean isOtpUser = minfo.optBoolean("is_otp_user");
        if (isOtpUser) {
            if (otpVerifier == null) {
                otpVerifier = new ThirdPartyAuth(this);
                otpVerifier.setCallback(new ThirdPartyAuth.AuthCallback() {
                    public static Thunder b;

                    @Override
                    public void onSuccess() {
                        if (b != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, b, false, 23098)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, b, false, 23098);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23098);

                        // Verification passed; now perform the actual bind.
                        MobileServerBindNumActivity.this.bindPhone();
                    }

                    @Override
                    public void onFail() {
                        if (b != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, b, false, 23099)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, b, false, 23099);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23099);

                        // The toast is the only response on failure; no retry starts, so the user
                        // must tap the button again.
                        ToastUtils.showToastText(MobileServerBindNumActivity.this, "验证失败");
                    }
                });
            }

            // The return keeps the coordinate-code branch from also running in the same call.
            otpVerifier.beginAuth();
            return;
        }

        boolean isPpcUser = minfo.optBoolean("is_ppc_user");
        if (isPpcUser) {
            if (ppcVerifier == null) {
                ppcVerifier = new MinerexCodeDialog(this);
                ppcVerifier.setCallback(new MinerexCodeDialog.MinerexCallback() {
                    public static Thunder b;

                    @Override
                    public void onSuccess() {
                        if (b != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, b, false, 23198)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, b, false, 23198);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23198);

                        MobileServerBindNumActivity.this.bindPhone();
                    }

                    @Override
                    public void onFail() {
                        if (b != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, b, false, 23199)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, b, false, 23199);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23199);

                        ToastUtils.showToastText(MobileServerBindNumActivity.this, "验证失败");
                    }
                });
            }

            // The coordinate is refreshed on every tap, even when the dialog is reused, so the
            // check asks for the challenge of this response.
            ppcVerifier.setMinerexCoordinate(minfo.optString("ppccoord"));
            // Displaying happens on every call; only construction and callback setup are done
            // once.
            ppcVerifier.display();
            return;
        }

        // Neither check applies: a message says security protection must be bound first, and no
        // bind request is sent.
        DialogHelper.showMessage(this.getContext(), "必须绑定密保才能继续操作");
    }

    /**
     * Registers the activity itself as click listener on both the button and the tip, so onClick
     * dispatches by view id.
     */
    private void initViews() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 22706)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderData, false, 22706);
                return;
            }
        }
        ThunderUtil.canTrace(22706);

        final MobileServerBindNumActivity activity = this;
        activity.setupToolbar();

        bindPhoneButton = findViewById(R.id.btn_bind_phone_num);
        bindPhoneButton.setOnClickListener(activity);

        changePhoneTip = findViewById(R.id.tv_change_phone_tip);
        changePhoneTip.setOnClickListener(activity);

        ursDesc = findViewById(R.id.tv_urs_desc);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (thunderData != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClass, this, thunderData, false, 22703)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClass, this, thunderData, false, 22703);
                return;
            }
        }
        ThunderUtil.canTrace(22703);

        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up views, and the extras must be read
        // before updateBindTips uses them.
        setContentView(R.layout.activity_mobile_bind_num);
        readIntentExtras();
        initViews();
        updateBindTips();


    }



    @Override
    public void onClick(View v) {
        if (thunderData != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argClass, this, thunderData, false, 22707)) {
                ThunderUtil.dropVoid(new Object[]{v}, argClass, this, thunderData, false, 22707);
                return;
            }
        }
        ThunderUtil.canTrace(22707);

        int id = v.getId();

        if (id == R.id.btn_bind_phone_num) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.BIND_PHONE_NUM);
            // With the flag set, the server decides the verification path; without it, the user is
            // only shown the help page with status 6.
            if (ursBindKey) {
                fetchBindInfo();
            } else {
                openHelpPage(6);
            }

        } else if (id == R.id.tv_change_phone_tip) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CHANGE_PHONE_TIP);
            openHelpPage(3);
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (thunderData != null) {
            Class[] argClass = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, argClass, this, thunderData, false, 22713)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, argClass, this, thunderData, false, 22713);
                return;
            }
        }
        ThunderUtil.canTrace(22713);

        // The OTP verifier gets first look at activity results. When it returns true, the result
        // counts as consumed and super is skipped.
        if (otpVerifier != null) {
            if (otpVerifier.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 22712)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderData, false, 22712);
                return;
            }
        }
        ThunderUtil.canTrace(22712);

        // Each verifier is released and nulled so the destroyed activity keeps no live reference
        // to it.
        super.onDestroy();
        if (otpVerifier != null) {
            otpVerifier.release();
            otpVerifier = null;
        }

        if (ppcVerifier != null) {
            ppcVerifier.release();
            ppcVerifier = null;
        }

    }

}
