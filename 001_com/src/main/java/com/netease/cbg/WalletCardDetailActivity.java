/*
 * Shows a bound card's bank, type, tail digits and withdrawal support, read from JSON in the
 * launching intent, and lets the user unbind it after confirming. Unbinding posts the card's
 * quickPayId to wallet/unsign_card, and on success the screen returns RESULT_OK and closes.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;

import org.json.JSONObject;

public class WalletCardDetailActivity extends CommonActivityBase implements View.OnClickListener {
    private WalletHelper.CardInfo mCardInfo;
    private TextView mTxtBankName;
    private TextView mTxtCardDesc;
    private TextView mTxtSupportWithdraw;
    private Button mBtnUnsignCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_card_detail);
        this.getCustomBar().Config.setTitle("银行卡信息").setShowBackButton(true);
        this.getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());

        mCardInfo = WalletHelper.CardInfo.parseJSON(getIntent().getStringExtra("card_info"));
        // Returning early skips wiring the unbind button, so unsignCard cannot run while mCardInfo
        // is null.
        if (mCardInfo == null) {
            ViewUtils.showToast(this, "卡信息错误");
            return;
        }
        mTxtBankName = (TextView) findViewById(R.id.txt_bank_name);
        mTxtCardDesc = (TextView) findViewById(R.id.txt_card_desc);
        mTxtSupportWithdraw = (TextView) findViewById(R.id.txt_support_withdraw);
        mBtnUnsignCard = (Button) findViewById(R.id.btn_unsign_card);
        mTxtBankName.setText(mCardInfo.bankName);

        // For example, type name "T" and tail "1234" give "T 尾号 1234".
        String txt = String.format("%s 尾号 %s", mCardInfo.cardTypeName, mCardInfo.cardNoTail);
        mTxtCardDesc.setText(txt);
        // The withdrawal flag is shown as a yes/no text rather than a toggle.
        if (mCardInfo.supportWithdraw) {
            mTxtSupportWithdraw.setText("是");
        } else {
            mTxtSupportWithdraw.setText("否");
        }
        mBtnUnsignCard.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "确认", "确定解除绑定该银行卡?", "取消", "确定");
        dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                // The request is sent only after the user confirms with the right-hand button.
                unsignCard();
            }
        });
        dialog.show();
    }

    private void unsignCard() {
        RequestParams params = new RequestParams();
        // quickPayId is the only parameter the server gets to identify which card to unbind.
        params.put("quickPayId", mCardInfo.quickPayId);
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/unsign_card", params, new CbgAsyncHttpResponseHandler(this, "处理中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                ViewUtils.showToast(WalletCardDetailActivity.this, "解绑成功");
                // The caller receives RESULT_OK only after the server accepts the unbind.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
