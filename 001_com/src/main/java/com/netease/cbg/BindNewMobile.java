/*
 * Binds a new mobile number to the account in two steps. First, the send button requests an SMS
 * code through SmsSender, which is given the button, its two labels and the root server's
 * "mobile/send_bind_sms" URL. Then the title bar's right button posts the number and the code to
 * "mobile/bind". On success the activity returns RESULT_OK to its caller. onDestroy cancels
 * SmsSender's timer.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

public class BindNewMobile extends CommonActivityBase {

    private EditText editTextMobile;

    private EditText editTextSmsCode;

    private Button btnSendSms;

    private SmsSender mSmsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new_mobile);

        // mRightButtonClickListener is declared further down, but field initializers run before
        // onCreate, so it is already set here.
        getCustomBar().Config.setTitle("绑定手机")
                .setShowBackButton(true)
                .setProduct(SettingData.getCurrentIdentifier())
                .setShowRightButton("完成", mRightButtonClickListener);
        btnSendSms = (Button) findViewById(R.id.btn_send_sms_code);
        btnSendSms.setOnClickListener(mButtonSmsClickListener);
        editTextMobile = (EditText) findViewById(R.id.edit_text_mobile);
        editTextSmsCode = (EditText) findViewById(R.id.edit_text_sms_code);
        mSmsSender = new SmsSender(this, btnSendSms, "发送验证码", "重新发送",
                GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getHttpUrl("mobile/send_bind_sms"));
    }

    private View.OnClickListener mRightButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bindMobile();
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
            // Only the length is checked, so any 11-character input passes, including input that
            // isn't all digits.
            if (mobile == null || mobile.length() != 11) {
                ViewUtils.showToast(BindNewMobile.this, "请输入正确的手机号");
                return;
            }
            // Only the number is passed; SmsSender already holds the URL given in onCreate.
            mSmsSender.send(new RequestParams("mobile", mobile));
        }
    };

    private void bindMobile() {
        String mobile = editTextMobile.getText().toString();
        // The number is checked again because the field may have changed after the code was sent;
        // the same 11-character rule applies.
        if (mobile == null || mobile.length() != 11) {
            ViewUtils.showToast(BindNewMobile.this, "请输入正确的手机号");
            return;
        }
        String code = editTextSmsCode.getText().toString();
        // Only emptiness is checked; the code's format is left to the server.
        if (code == null || "".equals(code)) {
            ViewUtils.showToast(BindNewMobile.this, "请输入手机验证码");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verify_code", code);
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.post("mobile/bind", params,
                new CbgAsyncHttpResponseHandler(BindNewMobile.this, "绑定中...") {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        ViewUtils.showToast(BindNewMobile.this, "绑定成功");
                        // RESULT_OK tells the starting activity that binding succeeded before this
                        // screen closes.
                        BindNewMobile.this.setResult(RESULT_OK);
                        BindNewMobile.this.finish();
                    }
                });
    }
}
