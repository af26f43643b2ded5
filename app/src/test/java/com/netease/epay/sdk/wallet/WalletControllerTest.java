/*
 * Drives the wallet's card-list entry under Robolectric against canned server replies. openCards
 * serves a sign-in reply and a card-list reply through the EpaySession rule, triggers the
 * account-detail entrance, and waits for the transparent entrance to start the card home screen
 * for result. It then builds that screen from the started intent and returns its card container.
 * The tests feed one list with a single card and one refused list, and check the container and the
 * toast.
 */
package com.netease.epay.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.wallet.ui.WalletBankCardHomeActivity;
import com.netease.epay.sdk.wallet.ui.WalletTransparentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;
import run.Views;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletControllerTest {
    /**
     * Every serve, helper, open and host call in a test goes through this one rule instance.
     */
    @Rule
    public final EpaySession pay = new EpaySession();

    /** The Me tab's account detail of a channel app (EpayHelper.manageCBGAccountDetail): the entrance signs in and opens the card list. */
    private LinearLayout openCards(String cardList) throws Exception {
        // Both replies are registered before the entrance is triggered, so they are in place
        // whenever the screens ask for them.
        pay.serve("register.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"sessionId\":\"s-1\"}");
        pay.serve("get_bank_card_list.htm", cardList);
        pay.helper().manageCBGAccountDetail(pay.host);
        WalletTransparentActivity entrance = pay.open(WalletTransparentActivity.class);
        // The entrance starts the card page later, so the test polls with peek; the get call below
        // then takes that same intent.
        Await.until(() -> shadowOf(entrance).peekNextStartedActivityForResult() != null);
        WalletBankCardHomeActivity page = Robolectric.buildActivity(WalletBankCardHomeActivity.class,
                shadowOf(entrance).getNextStartedActivityForResult().intent).setup().get();
        return page.findViewById(R.id.ll_wallet_cards);
    }

    @Test
    public void theAccountDetailListsTheBoundCards() throws Exception {
        LinearLayout cards = openCards("{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"cardInfos\":["
                + "{\"quickPayId\":\"q1\",\"bankName\":\"ICBC\",\"cardNoTail\":\"1234\"}]}");
        // The list fills only after the reply is handled, so the test waits for exactly one child
        // instead of asserting at once.
        Await.until(() -> cards.getChildCount() == 1);

        // The row shows the bank name followed by the card tail in brackets, e.g. tail "1234" ends
        // the text with "(1234)".
        assertEquals("ICBC(1234)", ((TextView) cards.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        LinearLayout cards = openCards("{\"retcode\":\"060001\",\"retdesc\":\"会话超时\"}");
        // A non-success retcode is expected to show its retdesc as a toast and add no card rows.
        Await.until(() -> "会话超时".equals(Views.toast()));

        assertEquals(0, cards.getChildCount());
    }
}
