/*
 * Reports the bound mobile number as lost. The user enters a number, requests an SMS code through
 * SmsSender, then submits the number and code with the title bar button. SmsSender is created in
 * onCreate with the send button and the send-code URL, and its timer is cancelled in onDestroy. A
 * successful report returns RESULT_OK to the caller and closes the screen.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

public class LostMobile extends CommonActivityBase {

    private EditText editTextMobile;
    private EditText editTextSmsCode;
    private Button btnSendSms;
    private SmsSender mSmsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_mobile);
        getCustomBar().Config
                .setTitle("挂失手机").setShowBackButton(true)
                .setProduct(SettingData.getCurrentIdentifier())
                .setShowRightButton("完成", mRightButtonClickListener);

        TextView txtCurrentMobile = (TextView) findViewById(R.id.txt_current_mobile);
        // The currently bound number comes from the "mobile" intent extra supplied by the caller.
        txtCurrentMobile.setText("您当前绑定手机号 " + getIntent().getStringExtra("mobile"));

        btnSendSms = ((Button) findViewById(R.id.btn_send_sms_code));
        btnSendSms.setOnClickListener(mButtonSmsClickListener);
        editTextMobile = (EditText) findViewById(R.id.edit_text_mobile);
        editTextSmsCode = (EditText) findViewById(R.id.edit_text_sms_code);

        // SmsSender is given the button, its two labels and the send-code URL resolved through the
        // root HTTP configuration.
        mSmsSender = new SmsSender(this, btnSendSms,
                "发送验证码",
                "重新发送", GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getHttpUrl("mobile/send_report_lost_sms"));
    }

    private View.OnClickListener mRightButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lostMobile();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSmsSender.cancelTimer();
    }

    private View.OnClickListener mButtonSmsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobile = editTextMobile.getText().toString();
            // Only the length is checked before a code is requested: the entry must be exactly 11
            // characters.
            if (mobile == null || mobile.length() != 11) {
                ViewUtils.showToast(LostMobile.this,  "请输入正确的手机号");
            } else {
                mSmsSender.send(new RequestParams("mobile", mobile));
            }
        }
    };

    private void lostMobile() {
        final String mobile = editTextMobile.getText().toString();
        // The number is validated again on submit because it may have been edited after the code
        // was sent.
        if (null == mobile || mobile.length() != 11) {
            ViewUtils.showToast(this, "请输入正确的手机号");
            return;
        }

        final String code = editTextSmsCode.getText().toString();
        // An empty code stops the request locally, so no request is made.
        if (null == code || "".equals(code)) {
            ViewUtils.showToast(this, "请输入手机验证码");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verify_code", code);
        // All success handling is in onvalidResult; other outcomes are left to
        // CbgAsyncHttpResponseHandler.
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.post("mobile/report_lost", params, new CbgAsyncHttpResponseHandler(this, "绑定中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                ViewUtils.showToast(LostMobile.this, "挂失成功");
                // RESULT_OK tells the calling activity that the report succeeded before finish
                // returns control to it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
