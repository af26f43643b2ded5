/*
 * Confirms a wallet payment with an SMS auth code. The caller supplies two Bundles: the apply-pay
 * arguments and the verify-pay arguments. The SMS countdown starts in onCreate, and resending
 * reuses the apply-pay parameters. Confirming posts payMethod, every verify argument and the typed
 * code to wallet/verify_pay. On success it broadcasts that both order lists are stale, sets
 * RESULT_OK and closes after a delay. A pay-limit error can divert to the epay web page, whose
 * success is passed back up the same way.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.CbgProgressDialog;

import org.json.JSONObject;

public class WalletPayVerifyActivity extends CommonActivityBase implements View.OnClickListener {

    private EditText mEditTxtAuthCode;
    private Button btnConfirm;
    private Button mBtnSendSms;
    /**
     * From the "apply_pay_args" extra; it is read for payMethod, the title and SMS resends, so the
     * caller must supply it.
     */
    private Bundle mApplyArgs;
    /**
     * From the "verify_pay_args" extra; every key is copied into the verify request as a string.
     */
    private Bundle mVerifyArgs;
    private SmsSender mSmsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_verify);
        mApplyArgs = getIntent().getBundleExtra("apply_pay_args");
        mVerifyArgs = getIntent().getBundleExtra("verify_pay_args");

        mEditTxtAuthCode = (EditText) findViewById(R.id.edit_txt_auth_code);
        btnConfirm = (Button) findViewById(R.id.btn_verify_pay);
        mBtnSendSms = (Button) findViewById(R.id.btn_send_sms_code);
        btnConfirm.setOnClickListener(this);
        mBtnSendSms.setOnClickListener(this);

        mSmsSender = new SmsSender(WalletPayVerifyActivity.this, mBtnSendSms, "发送验证码",
                "重新发送", WalletHelper.getApplyPayUrl());
        // The timer starts before any tap on the send button; onDestroy cancels it.
        mSmsSender.startTimer();

        setPageTitle();
    }

    private void setPageTitle() {
        String title = getNavTitle();
        getCustomBar().Config.setTitle(title).setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
    }

    /**
     * The title depends only on a cardNo key in the apply args. Bundles from
     * WalletPayActivity.getApplyPayArgs never contain one, so those get the plain title.
     */
    private String getNavTitle() {
        if (mApplyArgs.containsKey("cardNo")) {
            return "添加新卡支付";
        }

        return "支付";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is gone.
        mSmsSender.cancelTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_pay) {
            verfyPay();
        } else if (v.getId() == R.id.btn_send_sms_code) {
            // A resend rebuilds its request from the apply args through
            // WalletHelper.getApplyPayParams.
            mSmsSender.send(WalletHelper.getApplyPayParams(mApplyArgs));
        }
    }

    /**
     * payMethod is put first and the verify keys after it, so a verify key also named payMethod
     * would replace it. The auth code is sent exactly as typed.
     */
    private void verfyPay() {
        RequestParams params = new RequestParams();
        params.put("payMethod", mApplyArgs.getString("payMethod"));
        for (String key : mVerifyArgs.keySet()) {
            params.put(key, mVerifyArgs.getString(key));
        }

        params.put("authCode", mEditTxtAuthCode.getText().toString());

        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/verify_pay", params,
                new CbgAsyncHttpResponseHandler(this, "处理中...") {

            @Override
            public void onvalidResult(JSONObject obj) {
                WalletPayVerifyActivity.this.onPaySuccess();
            }

            @Override
            public void onInvalidResult(JSONObject data) {
                String error_type = data.optString("error_type");
                if ("exceed_pay_limit".equals(error_type)) {
                    WalletPayVerifyActivity.this.confirmExceedPayLimit(data.optString("msg"));
                } else {
                    super.onInvalidResult(data);
                }
            }
        });
    }

    private void confirmExceedPayLimit(String msg) {
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "提示", msg + "\n点击确定尝试用“网易支付”进行支付",
                "取消", "确定");
        dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                Intent i = new Intent(WalletPayVerifyActivity.this, EpayActivity.class);
                i.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
                // Request code 1 on this screen is only used for the epay web page.
                startActivityForResult(i, 1);
            }
        });
        dialog.show();
    }

    /**
     * Both local broadcasts announce that the unpaid and paid order lists are out of date.
     * RESULT_OK is set before finishing, so WalletPayActivity closes too. A non-cancelable
     * progress dialog covers the 2000 ms wait before the page finishes and the success toast
     * appears.
     */
    private void onPaySuccess() {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        bm.sendBroadcast(new Intent(UnpaidOrderFragment.ACTION_UNPAID_ORDER_INVALID));
        bm.sendBroadcast(new Intent(PaidOrderFragment.ACTION_PAID_ORDER_INVALID));
        setResult(Activity.RESULT_OK);
        new CbgProgressDialog(this, "完成支付...", false).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                WalletPayVerifyActivity.this.finish();
                ViewUtils.showToast(WalletPayVerifyActivity.this, "支付成功");
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful epay web payment is passed up, so the paying screen also closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
