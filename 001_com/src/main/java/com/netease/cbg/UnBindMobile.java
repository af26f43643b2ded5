/*
 * Unbinds the bound phone number from the signed-in account using an SMS code. The send button
 * hands off to SmsSender, which gets the button, its initial and retry labels, and the
 * "mobile/send_unbind_sms" URL. The "完成" button on the right of the title bar reads the typed code
 * and posts it to "mobile/unbind". On success the activity finishes with RESULT_OK. onDestroy
 * cancels the sender's timer.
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
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

public class UnBindMobile extends CommonActivityBase {

    private Button btnSendSms;
    private EditText editTextSmsCode;
    private SmsSender mSmsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind_mobile);

        getCustomBar().Config.setTitle("解绑手机").setShowBackButton(true)
                .setShowRightButton("完成", mRightBtnClickListener);

        // The mobile extra is only displayed and is not part of any request.
        String mobile = getIntent().getStringExtra("mobile");
        TextView txt_urs = (TextView) findViewById(R.id.txt_urs);
        txt_urs.setText("您的账号：" + MpayWraper.LoginInformation.getLoginUrs());
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_mobile.setText("您绑定的手机号码：" + mobile);
        btnSendSms = (Button) findViewById(R.id.btn_send_sms_code);
        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSmsSender is assigned later in onCreate, but the field is read at click time,
                // after onCreate has finished.
                mSmsSender.send(null);
            }
        });
        editTextSmsCode = (EditText) findViewById(R.id.edit_txt_sms_code);
        // The sender receives the button itself along with its initial and retry labels.
        mSmsSender = new SmsSender(this, btnSendSms, "获取验证码", "重新获取",
                GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getHttpUrl("mobile/send_unbind_sms"));
    }

    /**
     * A field initializer runs before onCreate, so this listener already exists when it is passed
     * to setShowRightButton.
     */
    private View.OnClickListener mRightBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = editTextSmsCode.getText().toString();
            // An empty code shows a toast and sends nothing.
            if (code == null || "".equals(code)) {
                ViewUtils.showToast(UnBindMobile.this, "请输入手机验证码");
            } else {
                requestUnBindMobile(code);
            }
        }
    };

    private void requestUnBindMobile(String code) {
        RequestParams params = new RequestParams();
        params.put("verify_code", code);
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp
                .post("mobile/unbind", params, new CbgAsyncHttpResponseHandler(this, "解绑中...") {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        ViewUtils.showToast(UnBindMobile.this, "解绑成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sender's countdown when the screen is destroyed.
        mSmsSender.cancelTimer();
    }
}
