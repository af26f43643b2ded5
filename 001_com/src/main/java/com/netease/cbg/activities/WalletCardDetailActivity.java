/*
 * Shows one bank card passed as JSON in the card_info extra and lets the user unsign it. onCreate
 * parses the card, fills the bank name, description and withdraw hint, and registers the activity
 * as the unsign button's listener. A click opens a confirmation dialog. Its OK handler calls
 * onUnsignConfirmed, which posts the card's quickPayId to wallet/unsign_card and, on success,
 * finishes with RESULT_OK. The parsed card in cardInfo is the state these steps share.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;
import wallet.pay.PayFlow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletCardDetailActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Static hook checked at the start of each method; a non-null value that ThunderUtil.canDrop
     * accepts replaces that method's body.
     */
    public static Thunder thunderState;
    /**
     * Set once in onCreate and read again in onUnsignConfirmed, which expects it to be non-null.
     */
    private PayFlow.BankCard cardInfo;
    private TextView bankNameView;
    private TextView cardDescView;
    private TextView withdrawHintView;
    private Button unsignButton;

    @Override
    protected void onCreate(Bundle bundle) {
        if (thunderState != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunderState, false, 12411)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunderState, false, 12411);
                return;
            }
        }
        ThunderUtil.canTrace(12411);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wallet_card_detail);
        setupToolbar();
        setTitle("");

        cardInfo = PayFlow.BankCard.fromJson(getIntent().getStringExtra("card_info"));
        // If parsing yields null, onCreate returns after the toast without binding views or
        // registering the click listener, so the unsign path can never start.
        if (cardInfo == null) {
            ToastUtils.showToastText(this, "");
            return;
        }

        bankNameView = findViewById(R.id.txt_bank_name);
        cardDescView = findViewById(R.id.txt_card_desc);
        withdrawHintView = findViewById(R.id.txt_support_withdraw);
        unsignButton = findViewById(R.id.btn_unsign_card);

        bankNameView.setText(cardInfo.bankName);
        String cardDesc = String.format("", cardInfo.cardTypeName, cardInfo.cardNoTail);
        cardDescView.setText(cardDesc);

        // The hint depends only on the card's supportWithdraw flag.
        if (cardInfo.supportWithdraw) {
            withdrawHintView.setText("");
        } else {
            withdrawHintView.setText("");
        }

        // The listener is registered only here, so onClick handles the unsign button.
        unsignButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (thunderState != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunderState, false, 12412)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunderState, false, 12412);
                return;
            }
        }
        ThunderUtil.canTrace(12412);
        // Unsigning waits for the dialog's confirm button; the click itself sends nothing.
        DialogHelper.showOkDialog(getContext(), "", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (thunder != null) {
                    Class[] clsArr = {DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, clsArr, this, thunder, false, 13488)) {
                        ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, clsArr, this, thunder, false, 13488);
                        return;
                    }
                }
                ThunderUtil.canTrace(13488);
                onUnsignConfirmed();
            }
        });
    }

    private void onUnsignConfirmed() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12413)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 12413);
            return;
        }
        ThunderUtil.canTrace(12413);
        // The request body holds only the card's quickPayId.
        Map<String, String> map = new HashMap<>();
        map.put("quickPayId", cardInfo.quickPayId);
        // Only onSuccess is overridden. On success the caller gets RESULT_OK with no data and the
        // screen closes, while failures are left to BaseHttpCallback.
        GlobalManualCenterConfig.getInstance().networkClient.post("wallet/unsign_card", map, new BaseHttpCallback(this, "") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject jSONObject) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jSONObject}, paramTypes, this, thunder, false, 13004)) {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, paramTypes, this, thunder, false, 13004);
                        return;
                    }
                }
                ThunderUtil.canTrace(13004);
                ToastUtils.showToastText(WalletCardDetailActivity.this, "");
                WalletCardDetailActivity.this.setResult(RESULT_OK);
                WalletCardDetailActivity.this.finish();
            }
        });
    }
}
