/*
 * Withdraws wallet money to a chosen bank card. The user first picks a card in
 * WalletWithdrawChoseCardActivity; its card_info JSON is kept in mCardInfo and summarised on
 * screen. The withdraw button then checks for a chosen card with a quickPayId and a non-empty
 * amount with at most two decimals. It sends both values to wallet/withdraw, and on success it
 * toasts, sets RESULT_OK and finishes.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletWithdrawActivity extends CommonActivityBase implements View.OnClickListener {

    private View mLayoutChoseCard;
    private TextView mTxtCardDesc;
    private EditText mEditTxtAmount;
    private Button mBtnReqWithdraw;
    private static int REQUEST_CODE_CHOSE_CARD = 1;
    /**
     * The card chosen last; it is null until the chooser returns RESULT_OK and is replaced on each
     * later choice.
     */
    private JSONObject mCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_withdraw);

        mLayoutChoseCard = findViewById(R.id.layout_chose_card);
        mTxtCardDesc = (TextView) findViewById(R.id.txt_card_desc);
        mEditTxtAmount = (EditText) findViewById(R.id.edit_txt_amount);
        mBtnReqWithdraw = (Button) findViewById(R.id.btn_req_withdraw);

        mLayoutChoseCard.setOnClickListener(this);
        mBtnReqWithdraw.setOnClickListener(this);

        getCustomBar().Config.setTitle("提现").setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_chose_card) {
            Intent i = new Intent(this, WalletWithdrawChoseCardActivity.class);
            startActivityForResult(i, REQUEST_CODE_CHOSE_CARD);
        } else {
            withDraw();
        }
    }

    /**
     * When getCardQuickPayId returns null it has already shown its own toast, so nothing more
     * happens here.
     */
    private void withDraw() {
        String quickPayId = getCardQuickPayId();
        if (quickPayId != null) {
            String amount = mEditTxtAmount.getText().toString().trim();
            if (amount == null || "".equals(amount)) {
                ViewUtils.showToast(this, "金额不能为空");
            } else {
                // Counts the characters from the first dot to the end. For "12.345" the dot index
                // is 2 and the length is 6; 6 - 2 = 4 > 3, so it is rejected. For "12.34" the
                // result is 3, so it passes.
                int dot_index = amount.indexOf(".");
                if (dot_index >= 0) {
                    if ((amount.length() - dot_index) > 3) {
                        ViewUtils.showToast(this, "金额最多2位小数");
                        return;
                    }
                }

                RequestParams params = new RequestParams();
                params.put("quickPayId", quickPayId);
                params.put("withdrawAmount", amount);
                // The amount goes out as the trimmed text, not converted to fen.
                GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("wallet/withdraw",
                        params, new CbgAsyncHttpResponseHandler(this, "加载中...") {

                            @Override
                            public void onvalidResult(JSONObject obj) {
                                ViewUtils.showToast(WalletWithdrawActivity.this, "提现成功");
                                WalletWithdrawActivity.this.setResult(RESULT_OK);
                                WalletWithdrawActivity.this.finish();
                            }
                        });
            }
        }
    }

    /**
     * Returns null when no card has been chosen or the card JSON lacks quickPayId, with a
     * different toast in each case.
     */
    private String getCardQuickPayId() {
        String s = null;
        if (mCardInfo == null) {
            ViewUtils.showToast(this, "没有提现银行卡");
        } else {
            try {
                s = mCardInfo.getString("quickPayId");
            } catch (JSONException e) {
                ViewUtils.showToast(this, "提现银行卡信息错误");
            }
        }

        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == REQUEST_CODE_CHOSE_CARD) && (resultCode == RESULT_OK)) {
            try {
                // mCardInfo is assigned before the display fields are read, so a card missing one
                // of them is still kept as the chosen card, with only the toast shown.
                mCardInfo = new JSONObject(data.getStringExtra("card_info"));
                String info = String.format("%s %s(尾号 %s)", mCardInfo.getString("bankName"),
                        mCardInfo.getString("cardTypeName"), mCardInfo.getString("cardNoTail"));
                mTxtCardDesc.setText(info);
            } catch (JSONException e) {
                ViewUtils.showToast(WalletWithdrawActivity.this, "选择提现银行卡错误");
            }
        }
    }
}
