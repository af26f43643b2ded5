/*
 * Opens a saved card's detail page with a card_info JSON, as the card list would pass it, and
 * checks the bank name and card type shown. It then unsigns the card through the confirm dialog
 * and waits for the page to finish with RESULT_OK. A fresh card list is then expected to hold one
 * child, where the list test sees three: two cards and a divider.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;

/** A saved card's detail; unsigning it (after the confirm dialog) removes it from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletCardDetailActivityTest {
    @Test
    public void unsignRemovesTheCardAndReportsOk() {
        Login.as(Login.BUYER, "xyq", 1);
        // quickPayId qp2 marks the card to remove. The list test's first card is qp1, so that card
        // is the one left.
        String card = "{\"bankId\":\"cmb\",\"bankName\":\"招商银行\",\"bankStyleId\":\"cmb\",\"cardType\":\"credit\","
                + "\"cardTypeName\":\"信用卡\",\"cardNoTail\":\"5678\",\"quickPayId\":\"qp2\",\"supportWithdraw\":false}";
        // as the card list opens it for a tapped card
        WalletCardDetailActivity activity = Robolectric.buildActivity(WalletCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletCardDetailActivity.class).putExtra("card_info", card)).setup().get();
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.txt_bank_name)).getText().toString());
        assertEquals("信用卡", ((TextView) activity.findViewById(R.id.txt_bank_type)).getText().toString());

        activity.findViewById(R.id.btn_unsign_card).performClick();
        // The confirm button is found by id on the latest dialog. The unsign completes after this
        // click, so the finish is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the card list no longer holds it
        WalletUserCardsActivity list = Robolectric.buildActivity(WalletUserCardsActivity.class).setup().get();
        ViewGroup cards = list.findViewById(R.id.layout_card_con);
        Await.until(() -> cards.getChildCount() > 0);
        // One child: the remaining card alone, with no divider.
        assertEquals(1, cards.getChildCount());
    }
}
