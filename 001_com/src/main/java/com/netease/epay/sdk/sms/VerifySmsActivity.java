/*
 * Runs one business's SMS or voice code check: on open it asks the pay server to send a code, a
 * tap on next posts the entered code, and a passed check or a back press goes to the "verifySms"
 * controller as an event. Both server calls carry the same fields, built from the intent extras
 * that are read once and kept for the page's life.
 */
package com.netease.epay.sdk.sms;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * The SMS (or voice) code check of a business (its uuid): the pay server sends a code to the
 * user's bound mobile (or the quick-pay card's) when the page opens and on each resend; the code
 * entered is checked by the server, and a passed check ends the business's verification. Back
 * leaves it unverified (FC0000).
 */
public class VerifySmsActivity extends SdkActivity {
    private Bundle extras;
    private EditText etCode;
    private SendSmsButton btnSend;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_verify_sms);
        // Falls back to an empty Bundle so the reads below get null or false instead of failing
        // when the page was opened without extras.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String tips = extras.getString("tips");
        ((TextView) findViewById(R.id.tv_sms_tips)).setText(TextUtils.isEmpty(tips) ? extras.getString("mobile") : tips);
        etCode = findViewById(R.id.et_sms_code);
        btnSend = findViewById(R.id.btn_send_sms);
        btnSend.setListener(this::sendSms);
        findViewById(R.id.btn_sms_next).setOnClickListener(v -> verify());
        VerifySmsController controller = ControllerRouter.getController("verifySms");
        if (controller != null) {
            // The second argument is true only when a quickPayId extra is present, marking a check
            // on a quick-pay card's mobile.
            controller.uploadPreVerifyEvent(this, !TextUtils.isEmpty(extras.getString("quickPayId")));
        }
        // The tap made in code sends the first code as the page opens, through the listener set
        // above.
        btnSend.performClick();
    }

    /**
     * Holds the fields common to both calls; verify adds the entered code on top of them.
     */
    private JSONObject request() {
        JSONObject json = new JsonBuilder().build();
        LogicUtil.jsonPut(json, "uuid", extras.getString("uuid"));
        LogicUtil.jsonPut(json, "quickPayId", extras.getString("quickPayId"));
        LogicUtil.jsonPut(json, "isVoice", extras.getBoolean("isVoice"));
        LogicUtil.jsonPut(json, "businessType", extras.getString("businessType"));
        return json;
    }

    private void sendSms() {
        HttpClient.startRequest("send_verify_sms.htm", request(), false, this, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                super.onUnhandledFail(activity, response);
                // The default failure handling runs first, then the button's cold time is reset so
                // the user can ask again without waiting.
                btnSend.resetColdTime();
            }
        });
    }

    private void verify() {
        JSONObject json = request();
        // The text goes as typed, an empty one included; the server decides whether it passes.
        LogicUtil.jsonPut(json, "authCode", etCode.getText().toString());
        HttpClient.startRequest("verify_sms.htm", json, false, this, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                end(new BaseEvent("000000", null, VerifySmsActivity.this));
            }
        });
    }

    private void end(BaseEvent event) {
        VerifySmsController controller = ControllerRouter.getController("verifySms");
        if (controller != null) {
            controller.deal(event);
        } else {
            // With no running controller there is no business to end, so the page only closes.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        end(new BaseEvent("FC0000", "用户手动退出该业务", this));
    }
}
