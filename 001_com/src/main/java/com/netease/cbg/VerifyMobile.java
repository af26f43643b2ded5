/*
 * Confirms a price change for one item with an SMS code. The caller passes product, serverid,
 * equipid, price and mobile in the intent. The send button asks the server to text a code, and the
 * "完成" bar button submits the code the user typed. Both requests go to the product's user_trade.py
 * with the same serverid, equipid and price. A valid check response finishes the activity with
 * RESULT_OK.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

public class VerifyMobile extends CommonActivityBase {
    private ProductFactory mProductFactory;
    private EditText mEditTextSmsCode;
    private Button btnSendSms;

    /**
     * Defined as a field so it exists before onCreate hands it to the custom bar's right button.
     */
    private View.OnClickListener mRightButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkPriceChangeCode();
        }
    };

    private SmsSender mSmsSender;
    private String mServerid;
    private String mEquipid;
    private String mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        String product = getIntent().getStringExtra("product");
        mServerid = getIntent().getStringExtra("serverid");
        mEquipid = getIntent().getStringExtra("equipid");
        mPrice = getIntent().getStringExtra("price");
        setProductStatusBar(product);

        mProductFactory = ProductFactory.getProduct(product);
        getCustomBar().Config
                .setTitle("验证手机")
                .setShowBackButton(true)
                .setProduct(product)
                .setShowRightButton("完成", mRightButtonClickListener);
        TextView txtMobile = (TextView) findViewById(R.id.txt_mobile);
        txtMobile.setText("您绑定的手机号为 " + getIntent().getStringExtra("mobile"));
        mEditTextSmsCode = (EditText) findViewById(R.id.edit_text_sms_code);
        btnSendSms = (Button) findViewById(R.id.btn_send_sms_code);

        // SmsSender runs the send button's labels and timer against user_trade.py; its timer is
        // cancelled in onDestroy.
        mSmsSender = new SmsSender(this, btnSendSms, "获取验证码", "重新获取",
                mProductFactory.Http.getHttpUrl("user_trade.py"));

        btnSendSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("act", "send_price_change_sms");
                params.put("serverid", mServerid);
                params.put("equipid", mEquipid);
                params.put("price", mPrice);
                mSmsSender.send(params);
            }
        });
    }

    private void checkPriceChangeCode() {
        final String code = mEditTextSmsCode.getText().toString();

        // An empty code shows a toast and sends no request.
        if (code == null || "".equals(code)) {
            ViewUtils.showToast(VerifyMobile.this, "请输入手机验证码");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("act", "check_price_change_sms");
        params.put("serverid", mServerid);
        params.put("equipid", mEquipid);
        params.put("price", mPrice);
        params.put("verify_code", code);

        mProductFactory.Http.get("user_trade.py", params, new CbgAsyncHttpResponseHandler(this, "验证中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                // Only a valid server response sets RESULT_OK and closes the screen; otherwise the
                // user stays here to try again.
                VerifyMobile.this.setResult(RESULT_OK);
                VerifyMobile.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS resend timer once the activity is destroyed.
        mSmsSender.cancelTimer();
    }

}
