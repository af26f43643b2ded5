/*
 * Walks a signed-in buyer from the home page's 我 tab into the wallet and checks the two things it
 * leads to. First, tapping the first trade row opens that trade's order, with the order carried as
 * a parcelable extra. Then 我的银行卡 lists both bound cards, and tapping one hands that card to its
 * detail page as JSON. Each step waits on the views, because the pages fill in from server
 * replies.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.models.Order;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;
import run.Views;
import wallet.pay.PayFlow;

/** The wallet from 我: the balance and the recent trades (one opens its order), 我的银行卡 lists the bound cards and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WalletActivityTest {
    @Test
    public void showsBalanceTradesAndBankCards() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.text(home, "我的钱包");
        // The cast checks that 我的钱包 opens WalletActivity itself; any other page fails here with a
        // ClassCastException.
        WalletActivity wallet = (WalletActivity) Journey.next(home);
        ViewGroup records = wallet.findViewById(R.id.layout_record_con);
        // the balance and the trades come in two requests
        Journey.until(() -> records.getChildCount() > 0 && Views.texts(wallet.findViewById(R.id.price_text_view)).contains("5000"));
        assertTrue(Views.texts(records.getChildAt(0)).contains("青龙战盔"));
        Tap.word(records.getChildAt(0), "青龙战盔");
        Intent order = Journey.nextIntent(wallet);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order goes into the extra as an Order parcelable, so reading equip.equip_name back
        // proves the tapped row's own order was sent, not only that some page opened.
        assertEquals("青龙战盔", ((Order) order.getParcelableExtra("extra_order_info")).equip.equip_name);

        Tap.word(wallet.getWindow().getDecorView(), "我的银行卡");
        Activity cards = Journey.next(wallet);
        ViewGroup list = cards.findViewById(R.id.layout_card_con);
        // Waiting for exactly 2 rows keeps getChildAt(1) below from running while the list is
        // still empty.
        Journey.until(() -> list.getChildCount() == 2);
        assertTrue(Views.texts(list).contains("工商银行 储蓄卡(尾号 1234)"));
        Tap.word(list.getChildAt(1), "招商银行 信用卡(尾号 5678)");
        Intent detail = Journey.nextIntent(cards);
        assertEquals(WalletCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row is the 招商银行 card, so its quickPayId Q2 shows that the tapped row's card,
        // and not the first, reaches the detail page.
        assertEquals("Q2", PayFlow.BankCard.fromJson(detail.getStringExtra("card_info")).quickPayId);
    }
}
