/*
 * Drives the lost-phone report screen: the user picks an area code, enters a new mobile number and
 * an SMS code, submits a loss report, and can later cancel it or, once it has finished, go on to
 * the mobile service screen. onCreate reads the status, new number, review end time and server
 * record from the launching intent, builds the views, attaches a VerifyCodeSender to the send
 * button, and then calls updateReportStatus, which picks between the input form and the report
 * layout based on status. status, newMobile and reportEndTime are shared fields. On success,
 * submitReportLost overwrites them and calls updateReportStatus again, so the screen switches from
 * the form to the pending state without relaunching. Each method and callback, including those in
 * anonymous classes, which hold their own static thunder field, begins with the same guard: when
 * thunder is set and ThunderUtil.canDrop accepts the call, ThunderUtil.dropVoid runs and the rest
 * of the body is skipped.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.VerifyCodeSender;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.MobileBindManager;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import app.darkmode.DarkModeManager;
import tracking.ClickEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LostMobileActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Static hook that every method in this class checks first; while it is null, each guard falls
     * straight through to the normal body.
     */
    public static Thunder thunder;
    /**
     * Built in onCreate only after initView has looked up sendSmsCodeButton, which it is given to
     * drive; the mobile text watcher later asks it whether a countdown is running.
     */
    private VerifyCodeSender smsCodeSender;
    private Button sendSmsCodeButton;
    private EditText smsCodeEdit;
    private EditText mobileEdit;
    private TextView cancelReportView;
    private TextView cancelReportTipView;
    private TextView reportHelpView;
    private View lostPhoneLayout;
    private View reportLostSuccessLayout;
    private TextView countrySelectView;
    private TextView areaIdView;
    /**
     * Server record read from the mobile_server parcelable; its cbg_mobile is shown in the pending
     * tip and it is forwarded to MobileServiceActivity. It stays null when the extras do not carry
     * it.
     */
    private MobileServer mobileServer;
    /**
     * 0 (the default) shows the input form, 1 means a report is pending review, 2 means the report
     * has finished; read from key_status and set to 1 after a successful submit.
     */
    private int status;
    /**
     * New number shown in the tips; it comes from key_new_mobile or from report_new_mobile in the
     * submit response, and is passed on as key_mobile when the finished screen is left.
     */
    private String newMobile;
    /**
     * End of the review period in seconds since the epoch, so it is multiplied by 1000 before
     * being turned into a Date.
     */
    private long reportEndTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] cs = {Bundle.class};
            // canDrop gets the argument values, their parameter types, this instance, the hook, a
            // false flag and a numeric id; when it returns true, dropVoid gets the same values and
            // onCreate returns before super.onCreate runs.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, localThunder, false, 12278)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 12278);
                return;
            }
        }
        // Reached only when the guard did not drop the call; the same id is passed to canTrace
        // before the real body runs.
        ThunderUtil.canTrace(12278);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_mobile);
        setTitle("挂失手机");
        setupToolbar();

        // Extras can be null when the activity is started without any; status then stays 0 and the
        // input form is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            status = bundle.getInt("key_status", 0);
            newMobile = bundle.getString("key_new_mobile");
            reportEndTime = bundle.getLong("key_report_end_time", 0L);
            mobileServer = (MobileServer) bundle.getParcelable("mobile_server");
        }

        // Must run before the sender is built, because it assigns sendSmsCodeButton, which the
        // sender's constructor receives.
        initView();
        // The sender labels the button with a first-send text and a resend text, and requests
        // codes from the send_report_lost_sms URL built by the shared network client.
        smsCodeSender = new VerifyCodeSender(this, sendSmsCodeButton, "获取验证码", "重发", GlobalManualCenterConfig.getInstance().networkClient.buildUrl("mobile/send_report_lost_sms"), mProductFactory);
        smsCodeSender.setCallback(new VerifyCodeSender.OnCodeSentListener() {
            public static Thunder thunder;

            @Override
            public void onCodeSent() {
                Thunder localThunder = thunder;
                if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 13059)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13059);
                    return;
                }
                ThunderUtil.canTrace(13059);
                // After a code is sent, focus moves to the code field and the keyboard is shown
                // after a 200 ms delay, so the user can type the code straight away.
                smsCodeEdit.requestFocus();
                KeyboardUtils.showKeyboardDelayed(smsCodeEdit, 200L);
            }
        });

        // Runs last, so every view that initView looked up exists before the layout is chosen.
        updateReportStatus();
    }

    @Override
    protected void onDestroy() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 12281)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12281);
            return;
        }
        ThunderUtil.canTrace(12281);
        super.onDestroy();
        // Stops the sender's countdown after super.onDestroy, so the send button is no longer
        // updated once the activity is gone.
        smsCodeSender.cancelCountDown();
    }

    /**
     * 更新挂失的UI显示
     */
    private void updateReportStatus() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 12279)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12279);
            return;
        }
        ThunderUtil.canTrace(12279);

        // Pending state: the form is hidden and the report layout is shown, with wording that
        // depends on MobileBindManager.shouldBindMobile.
        if (status == 1) {
            lostPhoneLayout.setVisibility(View.GONE);
            reportLostSuccessLayout.setVisibility(View.VISIBLE);
            if (MobileBindManager.shouldBindMobile()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                // reportEndTime is in seconds, so it is scaled to milliseconds; for example, 3600
                // becomes 3,600,000 ms for the Date constructor.
                String finishTime = sdf.format(new Date(reportEndTime * 1000L));
                TextView tv_top_tip = (TextView) findViewById(R.id.tv_top_tip);
                String cbgMobile = mobileServer.cbg_mobile;
                // Html.fromHtml renders the font tag, so the currently bound number appears in
                // blue inside the sentence that carries the formatted end date.
                tv_top_tip.setText(Html.fromHtml("您绑定的手机：<font color='#4C88FF'>" + cbgMobile + "</font>正在申请挂失。" +
                        String.format("预计在%s前完成审核并解绑，在此期间，您在藏宝阁内的部分操作将受限。", finishTime)));
                String tip2 = String.format("取消挂失后将无法使用新手机%s完成服务", newMobile);
                // Chooses the 30-day restart notice when shouldBindMobile is true, and otherwise
                // the warning that cancelling gives up the new number.
                String tip = MobileBindManager.shouldBindMobile() ? "挂失审核需要30天，若取消后重新挂失，则需要重新计算30天挂失期" : tip2;
                EquipUtil.setLeadingIconWithText(getContext(), cancelReportTipView, tip, R.drawable.icon_warn);
            } else {
                lostPhoneLayout.setVisibility(View.GONE);
                reportLostSuccessLayout.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                String finishTime = sdf.format(new Date(reportEndTime * 1000L));
                TextView tv_top_tip = (TextView) findViewById(R.id.tv_top_tip);
                // Without the bind flow, the tip gives only the end date and does not name the
                // currently bound number, so mobileServer is not read on this path.
                tv_top_tip.setText(String.format("预计在%s前完成审核，在此期间，您在藏宝阁内的部分操作将受限。", finishTime));
                String tip = String.format("取消挂失后将无法使用新手机%s完成服务", newMobile);
                EquipUtil.setLeadingIconWithText(getContext(), cancelReportTipView, tip, R.drawable.icon_warn);
            }
        } else if (status == 2) {
            lostPhoneLayout.setVisibility(View.GONE);
            reportLostSuccessLayout.setVisibility(View.VISIBLE);

            TextView tv_report_title = (TextView) findViewById(R.id.tv_report_title);
            tv_report_title.setText("挂失完成");
            TextView tv_top_tip = (TextView) findViewById(R.id.tv_top_tip);
            tv_top_tip.setText(String.format("您新绑定的手机号为%s，现在您可以顺利完成商品登记、寄售上架等服务。", newMobile));
            cancelReportView.setText("我知道了");
            cancelReportTipView.setVisibility(View.GONE);
            DarkModeManager darkModeManager = DarkModeManager.INSTANCE;
            // The progress line and finish label take the adaptive blue from DarkModeManager, so
            // the finished step stays colored correctly in both themes.
            findViewById(R.id.view_process_1).setBackgroundColor(darkModeManager.getAdaptiveColor(R.color.blue2));
            TextView tv_report_finish = (TextView) findViewById(R.id.tv_report_finish);
            tv_report_finish.setTextColor(darkModeManager.getAdaptiveColor(R.color.blue2));
            findViewById(R.id.view_process_2).setBackgroundResource(R.drawable.selector_btn_solid_blue2_corner_small);
        } else {
            // Any other status value, including the default 0, shows the input form and hides the
            // report layout.
            lostPhoneLayout.setVisibility(View.VISIBLE);
            reportLostSuccessLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 12280)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12280);
            return;
        }
        ThunderUtil.canTrace(12280);

        areaIdView = (TextView) findViewById(R.id.tv_area_id);
        countrySelectView = (TextView) findViewById(R.id.tv_country_select);
        lostPhoneLayout = findViewById(R.id.layout_lost_phone);
        reportLostSuccessLayout = findViewById(R.id.layout_report_lost_success);
        sendSmsCodeButton = (Button) findViewById(R.id.btn_send_sms_code);
        // The send button starts disabled; only the mobile field's watcher enables it, once a
        // number has been typed.
        sendSmsCodeButton.setEnabled(false);
        smsCodeEdit = (EditText) findViewById(R.id.edit_text_sms_code);
        mobileEdit = (EditText) findViewById(R.id.edit_text_mobile);
        final TextView reportLostButton = (TextView) findViewById(R.id.btn_report_lost);
        cancelReportView = (TextView) findViewById(R.id.tv_cancel_report);
        cancelReportTipView = (TextView) findViewById(R.id.tv_cancel_report_tip);
        reportHelpView = (TextView) findViewById(R.id.tv_report_help);
        // The red, underlined part of this text is the visible link; clicking the view goes
        // through onClick to queryMobileInfo.
        reportHelpView.setText(Html.fromHtml("您也可以通过<font color='#E74E4B'><u>改绑或申诉网易通行证手机号</u></font>将藏宝阁手机更改为您的新手机。"));
        reportHelpView.setOnClickListener(this);
        // The help link is hidden for the game channel and for active third-party logins, so
        // queryMobileInfo cannot be reached from those sessions.
        if (ChannelConfig.getInstance().isGameChannel() || LoginInformation.getInstance().isThirdLoginActive()) {
            reportHelpView.setVisibility(View.GONE);
        }

        TextView tipView = (TextView) findViewById(R.id.tv_tip);
        EquipUtil.setLeadingIconWithText(getContext(), tipView, "申请挂失后，新绑定的手机号将在30天后生效，挂失审核期间，藏宝阁内的部分服务将受到限制。", R.drawable.icon_warn);
        // These icons are final locals because the anonymous watchers below capture them.
        final ImageView clearMobileIcon = (ImageView) findViewById(R.id.iv_clear_mobile);
        final ImageView clearSmsIcon = (ImageView) findViewById(R.id.iv_clear_sms);
        mobileEdit.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = new Class[4];
                    cs[0] = CharSequence.class;
                    Class<Integer> intClass = int.class;
                    cs[1] = intClass;
                    cs[2] = intClass;
                    cs[3] = intClass;
                    if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, cs, this, thunder, false, 13775)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, cs, this, thunder, false, 13775);
                        return;
                    }
                }
                ThunderUtil.canTrace(13775);
                // The clear icon follows whether the field has text; the send button is enabled
                // only when the number is non-empty and no countdown is running, so typing "1"
                // during a countdown still leaves it disabled.
                clearMobileIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                sendSmsCodeButton.setEnabled(!TextUtils.isEmpty(s) && !smsCodeSender.isCounting());
            }
        });
        smsCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = new Class[4];
                    cs[0] = CharSequence.class;
                    Class<Integer> intClass = int.class;
                    cs[1] = intClass;
                    cs[2] = intClass;
                    cs[3] = intClass;
                    if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, cs, this, thunder, false, 13259)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, cs, this, thunder, false, 13259);
                        return;
                    }
                }
                ThunderUtil.canTrace(13259);
                clearSmsIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // The report button is enabled exactly when the code field holds at least one
                // character; the number and area checks are left to submitReportLost.
                reportLostButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        // Every click is routed to this activity's onClick, which dispatches on the view id.
        sendSmsCodeButton.setOnClickListener(this);
        clearMobileIcon.setOnClickListener(this);
        clearSmsIcon.setOnClickListener(this);
        reportLostButton.setOnClickListener(this);
        countrySelectView.setOnClickListener(this);
        cancelReportView.setOnClickListener(this);

        // Only the input form gets focus and the delayed keyboard; the pending and finished
        // layouts leave focus alone.
        if (status == 0) {
            mobileEdit.requestFocus();
            KeyboardUtils.showKeyboardDelayed(mobileEdit, 200L);
        }

        EquipUtil.bindClearIcon(mobileEdit, clearMobileIcon);
        EquipUtil.bindClearIcon(smsCodeEdit, clearSmsIcon);
    }

    @Override
    public void onClick(View v) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, localThunder, false, 12283)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 12283);
                return;
            }
        }
        ThunderUtil.canTrace(12283);

        // Each branch records a tracking event before acting, so the event is logged even when the
        // action that follows stops at a validation toast.
        int id = v.getId();
        if (id == R.id.btn_send_sms_code) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLICK_SEND_SMS_CODE);
            sendSmsCode();
        } else if (id == R.id.iv_clear_mobile) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLICK_CLEAR_INPUT);
            mobileEdit.setText("");
        } else if (id == R.id.iv_clear_sms) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLICK_CLEAR_INPUT);
            smsCodeEdit.setText("");
        } else if (id == R.id.btn_report_lost) {
            // The cast is guarded by instanceof, and the button's text is attached to a clone of
            // CLICK_REPORT_LOST rather than to the shared constant.
            if (v instanceof TextView) {
                EventTracker.getInstance().trackEvent(v, ClickEvent.CLICK_REPORT_LOST.clone().setText(((TextView) v).getText().toString()));
            }
            submitReportLost();
        } else if (id == R.id.tv_cancel_report) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLICK_CANCEL_REPORT);
            // While a report is pending this view cancels it; in any other status it opens
            // MobileServiceActivity with the new number and server record and closes this screen.
            if (status == 1) {
                cancelReportLost();
            } else {
                // 已挂失完成，跳转到新手机信息界面。
                startActivity(new Intent(getContext(), MobileServiceActivity.class)
                        .putExtra("key_mobile", newMobile)
                        .putExtra("mobile_server", mobileServer));
                finish();
            }
        } else if (id == R.id.tv_country_select) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLICK_SELECT_COUNTRY);
            // Request code 101 is the value onActivityResult checks to read the chosen area back.
            startActivityForResult(new Intent(getContext(), FindCountryAndAreaActivity.class), 101);
        } else if (id == R.id.tv_report_help) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLICK_REPORT_HELP);
            queryMobileInfo();
        }
    }

    /**
     * Sends a GET to mobile/info with is_block_mobile set to 1. For an account type matching
     * NORMAL, the normal change-bind help page opens directly; for any other type, a dialog is
     * shown first and its button opens the mobile change-bind help page.
     */
    public void queryMobileInfo() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 12284)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12284);
            return;
        }
        ThunderUtil.canTrace(12284);
        Map<String, String> params = new HashMap<>();
        params.put("is_block_mobile", "1");
        GlobalManualCenterConfig.getInstance().networkClient.get("mobile/info", params, new BaseHttpCallback(getContext(), "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, localThunder, false, 12105)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 12105);
                        return;
                    }
                }
                ThunderUtil.canTrace(12105);
                String urs_account_type = result.optString("urs_account_type");
                // TextUtils.equals handles a missing type: optString returns an empty string,
                // which fails the match and leads to the dialog path.
                if (TextUtils.equals(urs_account_type, BindNewMobileActivity.ACCOUNT_TYPE.NORMAL.getName())) {
                    WebNavigator.INSTANCE.openUrl(getContext(), GlobalManualCenterConfig.getInstance().normalChangeBindHelp, "更换通行证安全手机");
                } else {
                    DialogHelper.showOkDialogWithTitle(getContext(), "更换安全手机后，请使用新的手机号登录藏宝阁及游戏！",
                            "去改绑/申诉", new DialogInterface.OnClickListener() {
                                public static Thunder thunder;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (thunder != null) {
                                        Class[] cs = {DialogInterface.class, int.class};
                                        if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, cs, this, thunder, false, 12975)) {
                                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, cs, this, thunder, false, 12975);
                                            return;
                                        }
                                    }
                                    ThunderUtil.canTrace(12975);
                                    WebNavigator.INSTANCE.openUrl(getContext(), GlobalManualCenterConfig.getInstance().mobileChangeBindHelp, "更换通行证安全手机");
                                }
                            });
                }
            }

            @Override
            public void onErrorWithoutIntercepted(JSONObject result) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, localThunder, false, 12106)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 12106);
                        return;
                    }
                }
                ThunderUtil.canTrace(12106);
                // Server errors are shown as the response's msg text; the screen stays as it is.
                ToastUtils.showToastText(getContext(), result.optString("msg"));
            }
        });
    }


    /**
     * 取消挂失申请。
     */
    private void cancelReportLost() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 12285)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12285);
            return;
        }
        ThunderUtil.canTrace(12285);
        // The cancel request is a POST with no parameters; the callback shows a progress text
        // while it runs.
        GlobalManualCenterConfig.getInstance().networkClient.post("mobile/cancel_report_lost", null, new BaseHttpCallback(this, "取消中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, localThunder, false, 12628)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 12628);
                        return;
                    }
                }
                ThunderUtil.canTrace(12628);
                ToastUtils.showToastText(getContext(), "取消挂失成功");
                // A local broadcast tells other screens in the app that the report was cancelled
                // before this screen is closed or replaced.
                LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.cancelReportLostPhoneSuccessAction));
                // When the bind flow applies, this screen is replaced by the one that
                // launchReportLoss opens. Otherwise this activity is closed.
                if (MobileBindManager.shouldBindMobile()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("is_block_mobile", "1");
                    // Sends the same is_block_mobile flag as queryMobileInfo; the reply is needed
                    // to build the MobileServer that launchReportLoss receives.
                    GlobalManualCenterConfig.getInstance().networkClient.get("mobile/show_bind_first_page", params, new BaseHttpCallback(mContext, "请稍候...") {
                        public static Thunder thunder;

                        @Override
                        public void onSuccess(JSONObject result) {
                            Thunder localThunder = thunder;
                            if (localThunder != null) {
                                Class[] cs = {JSONObject.class};
                                if (ThunderUtil.canDrop(new Object[]{result}, cs, this, localThunder, false, 12384)) {
                                    ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 12384);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(12384);
                            // The whole response is parsed into a fresh MobileServer that shadows
                            // the field of the same name; the field itself is not updated.
                            MobileServer mobileServer = JsonBundleUtils.fromJson(result.toString(), MobileServer.class);
                            MobileBindManager.launchReportLoss(getContext(), mobileServer);
                            LostMobileActivity.this.finish();
                        }

                        @Override
                        public void onErrorWithoutIntercepted(JSONObject result) {
                            Thunder localThunder = thunder;
                            if (localThunder != null) {
                                Class[] cs = {JSONObject.class};
                                if (ThunderUtil.canDrop(new Object[]{result}, cs, this, localThunder, false, 12385)) {
                                    ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 12385);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(12385);
                            // On failure only a toast is shown, and this activity stays open even
                            // though the cancel itself succeeded.
                            ToastUtils.showToastText(mContext, result.optString("msg"));
                        }
                    });
                } else {
                    LostMobileActivity.this.finish();
                }
            }

            @Override
            public void onError(ApiResponse response) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, localThunder, false, 12629)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 12629);
                        return;
                    }
                }
                ThunderUtil.canTrace(12629);
                // The error text is read from the msg key of the response's JSON body.
                ToastUtils.showToastText(getContext(), response.json.optString("msg"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] cs = new Class[3];
            cs[1] = cs[0] = int.class;
            cs[2] = Intent.class;
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunder, false, 12287)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunder, false, 12287);
                return;
            }
        }
        ThunderUtil.canTrace(12287);
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 101 that carry data are handled; an empty area or areaId extra
        // leaves the current text unchanged.
        if (requestCode == 101 && data != null) {
            String area = data.getStringExtra("area");
            String areaId = data.getStringExtra("areaId");
            if (!TextUtils.isEmpty(area)) {
                countrySelectView.setText(area);
            }
            if (!TextUtils.isEmpty(areaId)) {
                areaIdView.setText(areaId);
            }
        }
    }

    /**
     * 点击提交挂失信息。
     */
    private void submitReportLost() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 12282)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12282);
            return;
        }
        ThunderUtil.canTrace(12282);

        // The checks run in order: number, then code, then area code, so only the first failing
        // field's toast is shown and no request is sent.
        String mobile = mobileEdit.getText().toString();
        if (mobile == null || mobile.length() == 0) {
            ToastUtils.showToastText(this, "手机号格式有误");
            return;
        }
        String smsCode = smsCodeEdit.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToastText(this, "请输入手机验证码");
            return;
        }

        String areaId = areaIdView.getText().toString();
        if (TextUtils.isEmpty(areaId)) {
            ToastUtils.showToastText(this, "区号有误");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The server expects the area code and number joined by a hyphen; for example, areaId 86
        // and mobile 12345 become 86-12345.
        params.put("mobile", areaId + "-" + mobile);
        params.put("verify_code", smsCode);
        GlobalManualCenterConfig.getInstance().networkClient.post("mobile/report_lost", params, new BaseHttpCallback(this, "绑定中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, localThunder, false, 12760)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder, false, 12760);
                        return;
                    }
                }
                ThunderUtil.canTrace(12760);
                ToastUtils.showToastText(LostMobileActivity.this, "挂失成功");
                // Switching status to 1 and then calling updateReportStatus turns the form into
                // the pending layout on the spot; a missing finished time or new number falls back
                // to 0 or an empty string through optLong and optString.
                status = 1;
                reportEndTime = result.optLong("report_lost_finished_time");
                newMobile = result.optString("report_new_mobile");
                updateReportStatus();
                // The success broadcast goes out after the layout has changed, and the keyboard
                // opened for the code field is then hidden using that field's window token.
                LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.reportLostPhoneSuccessAction));
                InputMethodManager imm = (InputMethodManager) LostMobileActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(smsCodeEdit.getWindowToken(), 0);
                }
            }

            @Override
            public void onError(ApiResponse response) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] cs = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, localThunder, false, 12761)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 12761);
                        return;
                    }
                }
                ThunderUtil.canTrace(12761);
                // Submit errors show the server msg and leave the form filled in, so the user can
                // correct it and retry.
                ToastUtils.showToastText(getContext(), response.json.optString("msg"));
            }
        });
    }

    /**
     * 点击获取手机验证码。
     */
    private void sendSmsCode() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 12286)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 12286);
            return;
        }
        ThunderUtil.canTrace(12286);
        // Uses the same number and area checks as submitReportLost, but with no code check. The
        // combined area-number value is handed to the sender, which performs the request and
        // starts the countdown that the mobile watcher reads.
        String mobile = mobileEdit.getText().toString();
        if (mobile.length() == 0) {
            ToastUtils.showToastText(this, "手机号格式有误");
            return;
        }
        String areaId = areaIdView.getText().toString();
        if (TextUtils.isEmpty(areaId)) {
            ToastUtils.showToastText(this, "区号有误");
            return;
        }

        Map<String, String> args = new HashMap<String, String>();
        args.put("mobile", areaId + "-" + mobile);
        smsCodeSender.sendCode(args);
    }
}
