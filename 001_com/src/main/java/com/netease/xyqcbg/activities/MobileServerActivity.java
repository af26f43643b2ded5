/*
 * Shows the phone-binding state carried in the launching intent and offers the actions that change
 * it. onCreate reads the MobileServer extra, finds and wires the views, then picks one of two
 * layouts from bind_status. Taps either open a web help page, the report-loss screen, an SMS
 * dialog whose code switches the binding to the URS phone, or (through the rich-text link) an Epay
 * rebind flow that first fetches a signed SDK context from the server. mobileServer and the lazily
 * built verifyDialog are the state these paths share. Every method first asks ThunderUtil.canDrop
 * and, when it agrees, hands the call to ThunderUtil instead of running its own body.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.xyqcbg.dialog.ChangePhoneSmsDialog;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.widget.HorizontalItem;

import account.login.LoginManager;
import tracking.ClickEvent;
import ui.richtext.RichText;
import ui.richtext.UrlClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for all six HorizontalItems and as the URL listener for the
 * rich-text link under the change-mobile text.
 */
public class MobileServerActivity extends CbgBaseActivity
        implements View.OnClickListener, UrlClickListener {

    private HorizontalItem reportLossItem;
    private HorizontalItem changeBindItem;
    private TextView bindMobileDesc;
    private View unifyHintLayout;
    private View unifiedLayout;
    private TextView unifyHintText;
    private HorizontalItem cbgPhoneItem;
    private HorizontalItem ursPhoneItem;
    private HorizontalItem otherPhoneItem;
    private HorizontalItem reportLossPhoneItem;
    private TextView changeMobileText;
    /**
     * Created on the first URS-phone tap and reused afterwards, so its countdown keeps running
     * between showings; onDestroy stops it.
     */
    private ChangePhoneSmsDialog verifyDialog;
    /**
     * Read once from the "mobile_server" extra; may be null, which refreshBindStatus and
     * openHelpPage turn into a toast instead of rendering or navigating.
     */
    private MobileServer mobileServer;
    /**
     * When non-null, each method's guard can route the call to ThunderUtil, skipping the body
     * below it.
     */
    public static Thunder thunderHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If ThunderUtil claims this call, nothing below runs: no layout is set and no fields are
        // filled.
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderHolder, false, 23764)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderHolder, false, 23764);
            return;
        }
        ThunderUtil.canTrace(23764);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_server);
        // Order matters: mobileServer must be read before refreshBindStatus uses it, and views
        // must be found before listeners are attached to them.
        readIntentServer();
        initViews();
        bindViewListeners();
        refreshBindStatus();
    }

    @Override
    protected void onDestroy() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23771)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23771);
            return;
        }
        ThunderUtil.canTrace(23771);
        super.onDestroy();
        // The dialog exists only if the user tapped the URS-phone item, so it may still be null
        // here.
        if (verifyDialog != null) {
            verifyDialog.stopCountdown();
        }
    }

    private void readIntentServer() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23765)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23765);
        } else {
            ThunderUtil.canTrace(23765);
            // Null when the caller put no parcelable under this key.
            mobileServer = getIntent().getParcelableExtra("mobile_server");
        }
    }


    private void initViews() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23766)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23766);
            return;
        }
        ThunderUtil.canTrace(23766);
        setupToolbar();
        reportLossItem = findViewById(R.id.item_mobile_report_loss);
        changeBindItem = findViewById(R.id.item_change_bind_mobile);
        bindMobileDesc = findViewById(R.id.tv_bind_mobile_desc);
        unifyHintLayout = findViewById(R.id.mobile_bind_not_unify);
        unifiedLayout = findViewById(R.id.mobile_bind_unify);
        unifyHintText = findViewById(R.id.tv_mobile_not_unify_desc);
        cbgPhoneItem = findViewById(R.id.item_cbg_phone);
        ursPhoneItem = findViewById(R.id.item_urs_phone);
        otherPhoneItem = findViewById(R.id.item_other_phone);
        reportLossPhoneItem = findViewById(R.id.item_report_loss_phone);
        changeMobileText = findViewById(R.id.tv_change_mobile);
    }

    private void bindViewListeners() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23767)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23767);
            return;
        }
        ThunderUtil.canTrace(23767);
        reportLossItem.setOnClickListener(this);
        changeBindItem.setOnClickListener(this);
        cbgPhoneItem.setOnClickListener(this);
        ursPhoneItem.setOnClickListener(this);
        otherPhoneItem.setOnClickListener(this);
        reportLossPhoneItem.setOnClickListener(this);
        // Builds "请点击<a href=here>此处</a>进行修改"; onUrlClick ignores the href, so tapping the link
        // always starts the Epay rebind.
        RichText.of(String.format("请点击%s进行修改", "<a href=here>此处</a>"))
                .setUrlClickListener(this).into(changeMobileText);
    }

    private void refreshBindStatus() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23768)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23768);
            return;
        }
        ThunderUtil.canTrace(23768);
        // Without server data neither layout is adjusted, so the screen keeps whatever the XML
        // layout shows by default.
        if (mobileServer == null) {
            ToastUtils.showToastText(getContext(), "参数错误，请稍后再试！");
            return;
        }
        // Status 1 shows the mismatch panel and 2 or 4 show the bound-phone panel. Any other value
        // falls through untouched, leaving both panels as inflated.
        switch (mobileServer.bind_status) {
            case 1:
                showUnifyMismatch();
                break;
            case 2:
            case 4:
                showBoundMobile();
                break;
        }
    }

    private void showUnifyMismatch() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23770)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23770);
            return;
        }
        ThunderUtil.canTrace(23770);
        unifyHintLayout.setVisibility(View.VISIBLE);
        unifiedLayout.setVisibility(View.GONE);
        // Both numbers are concatenated into HTML without escaping; the CBG number is shown in red
        // and the URS number in blue so the two choices below can be matched by colour.
        unifyHintText.setText(Html.fromHtml("少侠，您目前藏宝阁绑定的手机号<font color='#e76464'>（" + mobileServer.cbg_mobile + "）</font>" +
                "与网易通行证关联手机号<font color='#4c88ff'>（" + mobileServer.urs_mobile + "）</font>" +
                "不一致，有安全隐患，请尽快统一"));
        // Each choice repeats the colour used for the same number in the hint above.
        ursPhoneItem.setText(Html.fromHtml("使用<font color='#4c88ff'>" + mobileServer.urs_mobile + "</font>作为统一绑定手机号"));
        cbgPhoneItem.setText(Html.fromHtml("使用<font color='#e76464'>" + mobileServer.cbg_mobile + "</font>作为统一绑定手机号"));
        reportLossPhoneItem.setText(Html.fromHtml("挂失手机<font color='#e76464'>(" + mobileServer.cbg_mobile + ")</font>"));
    }

    private void showBoundMobile() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23769)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23769);
            return;
        }
        ThunderUtil.canTrace(23769);
        // The mismatch panel is hidden explicitly so only one of the two panels is ever visible
        // after this call.
        unifyHintLayout.setVisibility(View.GONE);
        unifiedLayout.setVisibility(View.VISIBLE);
        bindMobileDesc.setText(Html.fromHtml("您目前绑定的藏宝阁手机是：" +
                "<font color='#e76464'>" + mobileServer.cbg_mobile + "</font>"));
    }

    @Override
    public void onClick(View v) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderHolder, false, 23772)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderHolder, false, 23772);
            return;
        }
        ThunderUtil.canTrace(23772);
        // Every branch logs its own click event before acting; the two report-loss items share one
        // event and one action.
        switch (v.getId()) {
            case R.id.item_urs_phone:
                EventTracker.getInstance().trackEvent(v, ClickEvent.URS_PHONE);
                showVerifyDialog();
                break;
            case R.id.item_cbg_phone:
                EventTracker.getInstance().trackEvent(v, ClickEvent.CBG_PHONE);
                // Choosing the CBG number does not change anything here; it opens the help page
                // with status 2, while the "other phone" and change-bind items both use status 1.
                openHelpPage(2);
                break;
            case R.id.item_other_phone:
                EventTracker.getInstance().trackEvent(v, ClickEvent.OTHER_PHONE);
                openHelpPage(1);
                break;
            case R.id.item_report_loss_phone:
            case R.id.item_mobile_report_loss:
                EventTracker.getInstance().trackEvent(v, ClickEvent.REPORT_LOSS);
                openReportLoss();
                break;
            case R.id.item_change_bind_mobile:
                EventTracker.getInstance().trackEvent(v, ClickEvent.CHANGE_BIND_MOBILE);
                openHelpPage(1);
                break;
        }
    }

    private void showVerifyDialog() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23773)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23773);
            return;
        }
        ThunderUtil.canTrace(23773);
        // The dialog and its listener are built only once, so the send-phone text is set only on
        // first creation.
        if (verifyDialog == null) {
            verifyDialog = new ChangePhoneSmsDialog(getContext(), currentProduct, new DialogInterface.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, which}, new Class[]{DialogInterface.class, int.class}, this, thunder, false, 23521)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, which}, new Class[]{DialogInterface.class, int.class}, this, thunder, false, 23521);
                        return;
                    }
                    ThunderUtil.canTrace(23521);
                    // An empty code shows an alert and hides the keyboard but leaves the dialog
                    // open so the user can type again.
                    String validCode = verifyDialog.getSmsCode();
                    if (TextUtils.isEmpty(validCode)) {
                        showAlert("手机验证码不能为空");
                        ViewUtils.hideKeyboard(verifyDialog);
                    } else {
                        changeToUrsMobile(validCode);
                    }
                }
            });
            if (!TextUtils.isEmpty(mobileServer.urs_mobile)) {
                verifyDialog.setSendPhone(String.format("验证码已发送至手机号：%s", mobileServer.urs_mobile));
            }
        }
        // Reached on every tap, reusing the existing dialog instance if there is one.
        verifyDialog.show();
    }

    @Override
    public boolean onUrlClick(String tag) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{tag}, new Class[]{String.class}, this, thunderHolder, false, 23777)) {
            // When ThunderUtil takes over, its returned Object is cast to boolean and becomes this
            // method's result.
            return (boolean) ThunderUtil.drop(new Object[]{tag}, new Class[]{String.class}, this, thunderHolder, false, 23777);
        } else {
            ThunderUtil.canTrace(23777);
            // The tag is not checked, so any link in the text triggers the rebind; returns true in
            // every non-dropped case.
            rebindEpayPhone();
            return true;
        }
    }

    private void openHelpPage(int status) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{status}, new Class[]{int.class}, this, thunderHolder, false, 23776)) {
            ThunderUtil.dropVoid(new Object[]{status}, new Class[]{int.class}, this, thunderHolder, false, 23776);
        } else {
            ThunderUtil.canTrace(23776);
            if (mobileServer == null) {
                ToastUtils.showToastText(getContext(), "参数错误，请稍后再试！");
                return;
            }
            // For example, status 2 adds the query "status=2" to help_page_url; the resulting URL
            // is passed to the web activity under "key_param_url".
            String url = UrlUtils.appendQuery(mobileServer.help_page_url, "status=" + status);
            startActivity(new Intent(getContext(), CustomWebActivity.class)
                    .putExtra("key_param_url", url)
            );
        }
    }

    private void openReportLoss() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23775)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23775);
        } else {
            ThunderUtil.canTrace(23775);
            // Passes mobileServer on unchanged, even when it is null, since no null check is made
            // on this path.
            startActivity(new Intent(getContext(), MobileReportLossActivity.class)
                    .putExtra("mobile_server", mobileServer));
        }
    }

    private void changeToUrsMobile(String validCode) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{validCode}, new Class[]{String.class}, this, thunderHolder, false, 23774)) {
            ThunderUtil.dropVoid(new Object[]{validCode}, new Class[]{String.class}, this, thunderHolder, false, 23774);
        } else {
            ThunderUtil.canTrace(23774);
            Bundle params = new Bundle();
            params.putString("valid_code", validCode);
            // Sends the SMS code as valid_code; only onSuccess is overridden here, so any error
            // handling comes from BaseHttpCallback.
            currentProduct.getHttpClient().request("bind_phone.py?act=change_to_urs_mobile",
                    com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(params),
                    new BaseHttpCallback(getContext(), true) {
                        public static Thunder thunder;

                        @Override
                        protected void onSuccess(JSONObject result) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 22832)) {
                                ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 22832);
                                return;
                            }
                            ThunderUtil.canTrace(22832);
                            // Prefers the server's "msg" text and falls back to "绑定成功" when it is
                            // absent.
                            ToastUtils.showToastText(MobileServerActivity.this, result.optString("msg", "绑定成功"));
                            if (verifyDialog != null) {
                                verifyDialog.dismiss();
                            }
                            // The cached data is refreshed before finish() so the screen the user
                            // returns to is not left showing the old binding.
                            currentProduct.getCacheSource().refresh(getContext());
                            finish();
                        }
                    });
        }
    }

    // Fetches the Epay SDK context and lets the Epay SDK rebind the phone number
    private void rebindEpayPhone() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 23778)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 23778);
            return;
        }
        ThunderUtil.canTrace(23778);
        // Without a URS login there is no token to send, so the user is asked to log in and no
        // request is made.
        final UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(MobileServerActivity.this);
        if (accountInfo == null) {
            showLoginRequiredDialog();
            return;
        }
        Bundle params = new Bundle();
        params.putString("loginId", accountInfo.ursDevId);
        params.putString("loginToken", accountInfo.token);
        // The device id and token go to the server, which answers with the epay_args and sign that
        // the Epay SDK needs.
        currentProduct.getHttpClient().request("app-api/wallet.py?act=get_epay_sdk_ctx",
                com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 23964)) {
                            ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 23964);
                            return;
                        }
                        ThunderUtil.canTrace(23964);
                        try {
                            // getString throws if either key is missing, which jumps to the catch
                            // below before the SDK is touched.
                            String epayArgs = result.getString("epay_args");
                            String sign = result.getString("sign");
                            // Credentials are built from the same accountInfo captured before the
                            // request, not read again after it returns.
                            UserCredentials userCredentials = UserCredentials.initWithToken(
                                    accountInfo.token, accountInfo.ursDevId, accountInfo.ursKey);
                            EpayInitParams params = new EpayInitParams(userCredentials, epayArgs, sign);
                            // The signed parameters are registered statically first; only then is
                            // a helper created and cbgRePhone started.
                            EpayHelper.initParams(params);

                            // The callback toasts only on success; a failed or cancelled Epay
                            // event gives the user no message.
                            new EpayHelper(new EpayCallBack() {
                                public static Thunder thunder;

                                @Override
                                public void result(EpayEvent epayEvent) {
                                    if (thunder != null && ThunderUtil.canDrop(new Object[]{epayEvent}, new Class[]{EpayEvent.class}, this, thunder, false, 22908)) {
                                        ThunderUtil.dropVoid(new Object[]{epayEvent}, new Class[]{EpayEvent.class}, this, thunder, false, 22908);
                                        return;
                                    }
                                    ThunderUtil.canTrace(22908);
                                    if (epayEvent.isSucc) {
                                        ToastUtils.showToastText(getContext(), "绑定成功");
                                    }
                                }
                            }).cbgRePhone(getContext());
                        } catch (JSONException e) {
                            // A malformed response only prints the stack trace; the user sees no
                            // message and the Epay flow never starts.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
