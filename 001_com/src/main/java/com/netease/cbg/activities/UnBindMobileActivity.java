/*
 * Lets the user unbind the mobile number passed in the "key_mobile" extra. initView wires the
 * widgets first. onCreate then creates a VerifyCodeSender on the send button for
 * mobile/send_unbind_sms; once a code is sent, it focuses the code field and raises the keyboard.
 * Every click is handled in onClick. Unbind posts the typed code to mobile/unbind, and on success
 * swaps to the success layout, broadcasts unbindPhoneSuccessAction and hides the keyboard. Rebind
 * asks MobileBindManager for bind info and may forward to BindNewMobileActivity. onDestroy cancels
 * the countdown.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.VerifyCodeSender;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.MobileBindManager;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnBindMobileActivity extends CbgBaseActivity implements View.OnClickListener {

    /**
     * Holds the btn_send_sms_code button that VerifyCodeSender drives; the btn_unbind button is
     * kept only as a local in initView.
     */
    private Button unbindButton;
    private View unbindLayout;
    private View successLayout;
    private EditText smsCodeEdit;
    /**
     * Created in onCreate after initView, because it needs unbindButton to be looked up first.
     * onDestroy cancels its countdown.
     */
    private VerifyCodeSender smsCountdown;

    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12601)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12601);
                return;
            }
        }
        ThunderUtil.canTrace(12601);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind_mobile);
        setupToolbar();
        setTitle("解绑手机");
        // Must run before the VerifyCodeSender is built, since unbindButton and smsCodeEdit are
        // assigned here and used by the sender and its callback.
        initView();
        smsCountdown = new VerifyCodeSender(this, unbindButton, "获取验证码", "重发", GlobalManualCenterConfig.getInstance().networkClient.buildUrl("mobile/send_unbind_sms"), currentProduct);
        smsCountdown.setCallback(new VerifyCodeSender.OnCodeSentListener() {

            public static Thunder thunder;

            @Override
            public void onCodeSent() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 13375)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 13375);
                        return;
                    }
                }
                ThunderUtil.canTrace(13375);
                smsCodeEdit.requestFocus();
                // Focus moves to the code field first, so the keyboard that opens 200 ms later
                // types into it.
                KeyboardUtils.showKeyboardDelayed(smsCodeEdit, 200L);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 12604)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 12604);
                return;
            }
        }
        ThunderUtil.canTrace(12604);
        super.onDestroy();
        // Cancels the send button's countdown as the activity is destroyed.
        smsCountdown.cancelCountDown();
    }

    /**
     * Sends only verify_code in params. The callback is given this activity and the text 解绑中... .
     */
    private void unbindMobile(String verifyCode) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{verifyCode}, argTypes, this, thunder, false, 12603)) {
                ThunderUtil.dropVoid(new Object[]{verifyCode}, argTypes, this, thunder, false, 12603);
                return;
            }
        }
        ThunderUtil.canTrace(12603);
        Map<String, String> params = new HashMap<>();
        params.put("verify_code", verifyCode);
        GlobalManualCenterConfig.getInstance().networkClient.request("mobile/unbind", params, new BaseHttpCallback(UnBindMobileActivity.this, "解绑中...") {

            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 13600)) {
                        ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 13600);
                        return;
                    }
                }
                ThunderUtil.canTrace(13600);
                // Success swaps the form for the success layout instead of finishing the activity,
                // then notifies local receivers with unbindPhoneSuccessAction.
                unbindLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);

                LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.unbindPhoneSuccessAction));
                // getSystemService may return null, so the keyboard is hidden only when an
                // InputMethodManager is available.
                InputMethodManager im = (InputMethodManager) UnBindMobileActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(smsCodeEdit.getWindowToken(), 0);
                }
            }

            @Override
            public void onError(ApiResponse response) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 13601)) {
                        ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 13601);
                        return;
                    }
                }
                ThunderUtil.canTrace(13601);
                // Shows the response's msg field and changes no layout, so the form stays open for
                // another attempt.
                ToastUtils.showToastText(getContext(), response.json.optString("msg"));
            }
        });
    }

    private void initView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 12602)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 12602);
                return;
            }
        }
        ThunderUtil.canTrace(12602);
        // The number comes only from the key_mobile extra. It is shown to the user and is not sent
        // with the unbind request.
        final String mobile = getIntent().getStringExtra("key_mobile");
        ((TextView) findViewById(R.id.edit_text_mobile)).setText(mobile);
        final TextView unbindBtn = (TextView) findViewById(R.id.btn_unbind);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        EquipUtil.setLeadingIconWithText(getContext(), tvTip, "解除绑定后，您的账号安全将无法得到保障，请尽快绑定新手机号。", R.drawable.icon_warn);
        final android.widget.ImageView clearSmsIcon = (ImageView) findViewById(R.id.iv_clear_sms);
        smsCodeEdit = (EditText) findViewById(R.id.edit_text_sms_code);
        unbindButton = (Button) findViewById(R.id.btn_send_sms_code);
        smsCodeEdit.addTextChangedListener(new SimpleTextWatcher() {

            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 12404)) {
                        ThunderUtil.dropVoid(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 12404);
                        return;
                    }
                }
                ThunderUtil.canTrace(12404);
                // Unbind is enabled and the clear icon is visible only while the field has text;
                // an empty field disables the one and hides the other.
                unbindBtn.setEnabled(!TextUtils.isEmpty(s));
                clearSmsIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        unbindBtn.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        clearSmsIcon.setOnClickListener(this);
        // All four clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        findViewById(R.id.item_rebind).setOnClickListener(this);
        unbindLayout = findViewById(R.id.layout_unbind);
        successLayout = findViewById(R.id.layout_unbind_success);

        EquipUtil.bindClearIcon(smsCodeEdit, clearSmsIcon);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 12605)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 12605);
                return;
            }
        }
        ThunderUtil.canTrace(12605);
        switch (v.getId()) {
            case R.id.btn_unbind:
                // The enabled state already tracks empty text, but this path checks again and
                // shows a toast instead of sending an empty code to the server.
                String verifyCode = smsCodeEdit.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showToastText(this, "请输入手机验证码");
                } else {
                    unbindMobile(verifyCode);
                }

                break;
            case R.id.btn_send_sms_code:
                // Passes null to sendCode; the countdown and the onCodeSent callback set in
                // onCreate handle what follows.
                smsCountdown.sendCode(null);
                break;
            case R.id.item_rebind:
                new MobileBindManager(this).requestBindInfo(new MobileBindManager.BindCallback() {

                    public static Thunder thunder;

                    @Override
                    public void onBindResult(int result, Bundle bundle) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{int.class, Bundle.class};
                            if (ThunderUtil.canDrop(new Object[]{result, bundle}, argTypes, this, thunder, false, 13836)) {
                                ThunderUtil.dropVoid(new Object[]{result, bundle}, argTypes, this, thunder, false, 13836);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(13836);
                        // Result 0 forwards the returned bundle to BindNewMobileActivity. This
                        // screen finishes for any result, so a non-zero result just closes it.
                        if (result == 0) {
                            BindNewMobileActivity.forward(UnBindMobileActivity.this.getContext(), bundle);
                        }
                        UnBindMobileActivity.this.finish();
                    }
                });
                break;
            case R.id.iv_clear_sms:
                // Clearing the text fires the watcher, which disables unbind and hides this icon
                // again.
                smsCodeEdit.setText("");
                break;
        }
    }

}
