/*
 * Collects a cardholder name and card number, asks the server to look the card up via
 * wallet/query_card, and forwards the inputs plus any returned card info to the second add-card
 * step. When it is started with apply_pay_args, the flow is for paying with a new card: the title
 * changes, and those arguments and the epay URL are forwarded too. A successful result from step
 * two is passed back to this activity's caller, and the activity finishes.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager.GlobalConfig;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletAddCardActivity extends CommonActivityBase implements View.OnClickListener {
    private EditText mEditTxtName;
    private EditText mEditTxtCardNo;
    private Button mButtonConfirm;
    private static int REQUEST_CODE_NEXT_STEP = 1;
    /**
     * Non-null only when the launching intent carried apply_pay_args; it switches both the title
     * and the extras forwarded to step two.
     */
    private Bundle mApplyPayArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wallet_add_card);
        mApplyPayArgs = getIntent().getBundleExtra("apply_pay_args");
        mEditTxtName = (EditText) findViewById(R.id.edit_txt_name);
        mEditTxtCardNo = (EditText) findViewById(R.id.edit_txt_card_no);
        mButtonConfirm = (Button) findViewById(R.id.btn_apply_add_card);
        mButtonConfirm.setOnClickListener(this);
        getCustomBar().Config.setTitle(getNavTitle()).setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
    }

    private String getNavTitle() {
        return mApplyPayArgs == null ? "添加银行卡" : "添加新卡支付";
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has this listener, so every click is a submit attempt; trimming
        // makes whitespace-only input count as empty.
        final String name = mEditTxtName.getText().toString().trim();
        final String cardNo = mEditTxtCardNo.getText().toString().trim();
        if (name.isEmpty() || cardNo.isEmpty()) {
            ViewUtils.showToast(this, "持卡人和卡号不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        // Only the card number is sent for lookup; the name is kept in the closure and passed
        // straight to the next step.
        params.put("cardNo", cardNo);
        GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/query_card", params,
                new CbgAsyncHttpResponseHandler(this, "处理中...") {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        toNextStep(getCardInfo(response), cardNo, name);
                    }
                });

    }

    private void toNextStep(String cardInfo, String cardNo, String cardHolderName) {
        Intent intent = new Intent(this, WalletAddCardStep2Activity.class);
        // card_info is added only when the lookup returned one, so step two finds the extra absent
        // rather than set to null.
        if (cardInfo != null) {
            intent.putExtra("card_info", cardInfo);
        }
        intent.putExtra("card_no", cardNo);
        intent.putExtra("card_holder_name", cardHolderName);
        if (mApplyPayArgs != null) {
            intent.putExtra("apply_pay_args", mApplyPayArgs);
            // epay_url is copied from this activity's own intent and is forwarded only in the pay
            // flow.
            intent.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
        }
        startActivityForResult(intent, REQUEST_CODE_NEXT_STEP);
    }

    // Returns the card info as a JSON string, or null when absent or malformed.
    private String getCardInfo(JSONObject response) {
        String s = null;
        if (!response.isNull("card_info")) {
            try {
                s = response.getJSONObject("card_info").toString();
            } catch (JSONException e) {

            }
        }
        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from step two closes this screen with RESULT_OK so the caller can react as well;
        // a cancelled step two keeps the user here to edit the inputs.
        if (requestCode == REQUEST_CODE_NEXT_STEP
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
