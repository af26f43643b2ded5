/*
 * Lists the account's bank cards: on create it asks the pay server for the list, stores it in
 * WalletData for the wallet business, and adds one text row per card title. The isBankManager
 * extra decides whether closing this page ends the wallet business from here.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base_pay.model.PayCard;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.WalletData;

import java.util.ArrayList;

/**
 * The account's bank cards, as the pay server lists them (a refused list shows the server's
 * message). Opened first by a bank-manager wallet business, it ends the business when closed;
 * opened from the wallet's entrance, the entrance does.
 */
public class WalletBankCardHomeActivity extends SdkActivity {
    /**
     * Read once from the intent; false when the extra is absent.
     */
    private boolean isBankManager;

    /** The pay server's card list. */
    static class CardList {
        ArrayList<PayCard> cardInfos;
    }

    /**
     * Package-visible so the wallet entrance can start this page for a result with isBankManager
     * false; launch starts it without a result.
     */
    static Intent intent(Context context, boolean isBankManager) {
        return new Intent(context, WalletBankCardHomeActivity.class).putExtra("isBankManager", isBankManager);
    }

    public static void launch(Context context, boolean isBankManager) {
        context.startActivity(intent(context, isBankManager));
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_wallet_cards);
        isBankManager = getIntent().getBooleanExtra("isBankManager", false);
        HttpClient.startRequest("get_bank_card_list.htm", new JsonBuilder().build(), false, this, new NetCallback<CardList>() {
            @Override
            public void success(FragmentActivity activity, CardList list) {
                // A missing list is stored as an empty one, so after a success WalletData.cards is
                // not null and the loop then adds no rows.
                WalletData.cards = list.cardInfos == null ? new ArrayList<>() : list.cardInfos;
                LinearLayout cards = findViewById(R.id.ll_wallet_cards);
                // Rows are added to the layout's container in the order the server listed the
                // cards.
                for (PayCard card : WalletData.cards) {
                    TextView item = new TextView(activity);
                    item.setText(card.getTitle());
                    cards.addView(item);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; then only a bank-manager page reports success to
        // the "wallet" controller, otherwise the entrance that started this page for a result ends
        // the business when it returns.
        super.onBackPressed();
        if (isBankManager) {
            BaseController controller = ControllerRouter.getController("wallet");
            if (controller != null) {
                controller.deal(new BaseEvent(BaseEvent.SUCCESS, null, this));
            }
        }
    }
}
