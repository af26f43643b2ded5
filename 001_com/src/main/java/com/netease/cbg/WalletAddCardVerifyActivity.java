/*
 * Second step of card binding: the user types the SMS code and submits it together with the
 * server's sign arguments to wallet/verify_sign_card. SmsSender drives the resend button with a
 * timer that starts on creation and is cancelled in onDestroy, and a resend reuses the
 * apply-sign-card request built from the card args. On success it returns RESULT_OK, which makes
 * the previous step finish as well.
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
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

public class WalletAddCardVerifyActivity extends CommonActivityBase implements View.OnClickListener {
    private Bundle mCardArgs;
    private Bundle mVerifySignArgs;
    private TextView mTxtMobileDesc;
    private EditText mEditTxtAuthCode;
    private Button mBtnConfirm;
    private Button mBtnSendSms;
    private SmsSender mSmsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_verify_add_card);
        mCardArgs = getIntent().getBundleExtra("card_args");
        mVerifySignArgs = getIntent().getBundleExtra("verify_sign_args");
        mTxtMobileDesc = (TextView) findViewById(R.id.txt_mobile_desc);
        mEditTxtAuthCode = (EditText) findViewById(R.id.edit_txt_auth_code);
        mBtnConfirm = (Button) findViewById(R.id.btn_verify_card);
        mBtnSendSms = (Button) findViewById(R.id.btn_send_sms_code);
        // The number shown is the mobilePhone that getCardArgs stored on the previous screen.
        mTxtMobileDesc.setText("验证码已发送至手机号:" + mCardArgs.getString("mobilePhone"));
        mBtnConfirm.setOnClickListener(this);
        mBtnSendSms.setOnClickListener(this);

        mSmsSender = new SmsSender(this, mBtnSendSms, "发送验证码", "重新发送", WalletHelper.getApplySignCardUrl());
        // The timer starts on entry without calling send; a send happens only when the resend
        // button is pressed.
        mSmsSender.startTimer();
        getCustomBar().Config.setTitle("添加银行卡").setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown from running after the screen is gone.
        mSmsSender.cancelTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_card) {
            verifyAddCard();
        } else if (v.getId() == R.id.btn_send_sms_code) {
            // A resend builds fresh parameters from the same card args that were used for the
            // first sign request.
            mSmsSender.send(WalletHelper.getApplySignCardParams(mCardArgs));
        }
    }

    private void verifyAddCard() {
        String authCode = mEditTxtAuthCode.getText().toString().trim();
        if (authCode.isEmpty()) {
            ViewUtils.showToast(this, "验证码不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        // The auth code is trimmed, unlike the loop values below, which are copied as they are.
        params.put("authCode", authCode);
        // Each verify-sign argument is forwarded by key; Bundle.getString returns null for any
        // value that is not a String.
        for (String key : mVerifySignArgs.keySet()) {
            params.put(key, mVerifySignArgs.getString(key));
        }
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/verify_sign_card", params, new CbgAsyncHttpResponseHandler(this, "处理中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                ViewUtils.showToast(WalletAddCardVerifyActivity.this, "绑卡成功");
                // RESULT_OK is what makes WalletAddCardStep2Activity finish in turn.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
