/*
 * Loads the buyer's bound cards into the card container and checks one card's label. It then taps
 * another card's row and reads the card data handed to the detail page.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.netease.cbg.common.WalletHelper;

import run.Await;

/** The bound cards come from the server; a card opens its detail with the card's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletUserCardsActivityTest {
    @Test
    public void listsBoundCardsAndOpensOne() {
        Screens.loginBuyer();
        WalletUserCardsActivity page = Robolectric.buildActivity(WalletUserCardsActivity.class).setup().get();
        ViewGroup cards = page.findViewById(R.id.layout_card_con);
        // The stub server holds two bound cards for the buyer, so the wait ends once both rows are
        // in.
        Await.until(() -> cards.getChildCount() == 2);
        assertNotNull(Screens.text(cards, "工商银行 储蓄卡(尾号 1234)"));
        Screens.row(cards, "招商银行").performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Q2, unlike the Q1 of the 工商银行 card used elsewhere, shows that the detail page received
        // the tapped row's card.
        assertEquals("Q2", WalletHelper.CardInfo.parseJSON(detail.getStringExtra("card_info")).quickPayId);
    }
}
