/*
 * Signs the buyer in, opens WalletActivity and waits for the balance text and the trade records to
 * load from the server. It then checks one record's item name and that the card entry starts
 * WalletUserCardsActivity.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;

/** The wallet shows the user's balance from the server and the trade records; a card entry opens the cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletActivityTest {
    @Test
    public void showsBalanceAndTradeRecords() {
        Screens.loginBuyer();
        WalletActivity page = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Await.until(() -> Screens.text(page.getWindow().getDecorView(), "5000.00元") != null);
        ViewGroup records = page.findViewById(R.id.layout_record_con);
        // Either records or the empty view ends the wait, so when the server sends none the test
        // fails on the next assertion instead of timing out.
        Await.until(() -> records.getChildCount() > 0 || page.findViewById(R.id.layout_empty_record).getVisibility() == View.VISIBLE);
        assertNotNull(Screens.text(records, "青龙战盔"));
        page.findViewById(R.id.layout_my_card).performClick();
        assertEquals(WalletUserCardsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
