/*
 * Loads the cards the chooser offers and checks that just one is listed. It then taps that card
 * and reads its quickPayId from the JSON in the result intent.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;

/** The withdrawal card chooser lists only the cards that take withdrawals and hands the picked one back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletWithdrawChoseCardActivityTest {
    @Test
    public void listsWithdrawCardsAndHandsThePickBack() throws Exception {
        Screens.loginBuyer();
        WalletWithdrawChoseCardActivity chooser = Robolectric.buildActivity(WalletWithdrawChoseCardActivity.class).setup().get();
        ViewGroup cards = chooser.findViewById(R.id.layout_card_con);
        Await.until(() -> cards.getChildCount() > 0);
        // The wait ends at the first rows. A count of one then shows the chooser left out the
        // buyer's other bound card.
        assertEquals(1, cards.getChildCount());
        Screens.row(cards, "工商银行 储蓄卡(尾号 1234)").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("Q1", new JSONObject(shadowOf(chooser).getResultIntent().getStringExtra("card_info")).getString("quickPayId"));
    }
}
