package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;
import wallet.pay.PayFlow;

/** The bound cards (the wallet's 我的银行卡) come from the server; a tapped card opens its detail with the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WalletUserCardsActivityTest {
    @Test
    public void listsTheBoundCardsAndOpensOne() {
        Login.as(Login.BUYER, "xyq", 1);
        WalletUserCardsActivity page = Robolectric.buildActivity(WalletUserCardsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletUserCardsActivity.class)).setup().get();
        ViewGroup cards = page.findViewById(R.id.layout_card_con);
        Await.until(() -> cards.getChildCount() == 2);
        assertTrue(Views.texts(cards).contains("工商银行 储蓄卡(尾号 1234)"));

        cards.getChildAt(1).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Q2", PayFlow.BankCard.fromJson(detail.getStringExtra("card_info")).quickPayId);
    }
}
