/*
 * Shows which account is signed in and, once the user confirms, approves a login from a scanned QR
 * code. The scanned text arrives as the "qrcode_text" extra and is kept in mLoginData until the
 * confirm path sends it. Confirming first asks the MpayWraper for a user ticket. Only if that
 * succeeds does it send the ticket and the scanned text to the "notify_token_login" endpoint.
 * Cancel and a successful login both finish with RESULT_OK, while a ticket failure only shows a
 * toast and leaves the screen open.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

public class QRCodeConfirmActivity extends CommonActivityBase implements View.OnClickListener {

    /**
     * Raw scanned text, null until onCreate reads the extra, then sent unchanged as the login_data
     * parameter.
     */
    private String mLoginData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_confirm);
        getCustomBar().Config.setTitle("确认登陆")
                .setShowBackButton(true)
                .setProduct(SettingData.getCurrentIdentifier());

        String text = getIntent().getStringExtra("qrcode_text");
        mLoginData = text;

        TextView txt_urs = (TextView) findViewById(R.id.txt_urs);
        txt_urs.setText(MpayWraper.LoginInformation.getLoginUrs());

        Button btn_confirm_login = (Button) findViewById(R.id.btn_confirm_login);
        btn_confirm_login.setOnClickListener(this);
        Button btn_cancel_login = (Button) findViewById(R.id.btn_cancel_login);
        btn_cancel_login.setOnClickListener(this);
    }

    private void notifyLogin() {
        // Getting the ticket is asynchronous, and the HTTP request is built only inside onSuccess,
        // so login_data is never sent without an sdk_ticket.
        getMpayWraper().getUserTicket(new MpayWraper.OnGetUserTicketListener() {
            @Override
            public void onSuccess(String ticket) {
                RequestParams params = new RequestParams();
                params.put("login_data", mLoginData);
                params.put("sdk_ticket", ticket);
                // GET through the shared root HTTP client, with the handler showing a progress
                // message; onvalidResult runs only for responses the handler treats as valid.
                GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("notify_token_login", params, new CbgAsyncHttpResponseHandler(QRCodeConfirmActivity.this, "登陆中...") {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        ViewUtils.showToast(QRCodeConfirmActivity.this, "登陆成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // The activity stays open on failure, so the user can tap confirm again.
                ViewUtils.showToast(QRCodeConfirmActivity.this, msg);
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel_login) {
            // Cancel returns without contacting the server.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.btn_confirm_login) {
            notifyLogin();
        }
    }
}
