/*
 * Opens the wallet's saved-card list for the signed-in buyer, waits for the server's cards to fill
 * layout_card_con, and checks the rows. The first child is a HorizontalItem, and tapping it opens
 * WalletCardDetailActivity with that card's JSON. The quickPayId qp1 in that JSON identifies the
 * card.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.xyqcbg.widget.HorizontalItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;

/** The wallet's saved cards: the server's cards of the user, a tap opens the card's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletUserCardsActivityTest {
    @Test
    public void listsMyCardsAndOpensTheTappedOne() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        // as the wallet page opens it
        WalletUserCardsActivity activity = Robolectric.buildActivity(WalletUserCardsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletUserCardsActivity.class)).setup().get();
        ViewGroup cards = activity.findViewById(R.id.layout_card_con);
        // The container starts empty and fills only when the cards arrive, so any child means
        // loading is done.
        Await.until(() -> cards.getChildCount() > 0);

        // two cards with a divider between them
        assertEquals(3, cards.getChildCount());
        HorizontalItem first = (HorizontalItem) cards.getChildAt(0);
        // The label joins the bank name, the card type and the card's tail number in parentheses.
        assertEquals("工商银行 储蓄卡(尾号 1234)", first.getTextView().getText().toString());
        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the whole card as a JSON string under card_info, the same key
        // WalletCardDetailActivityTest builds its intent with.
        assertEquals("qp1", new JSONObject(detail.getStringExtra("card_info")).getString("quickPayId"));
    }
}
