package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Views;

/**
 * The older xyq wallet page (nothing in the program starts it; opened by its own intent, as its
 * manifest entry allows): the signed-in user's balance from the user data, 我的银行卡 opens the cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class NewWalletActivityTest {
    @Test
    public void showsTheBalanceAndOpensTheCards() {
        Login.as(Login.BUYER, "xyq", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWalletActivity.class);
        NewWalletActivity page = Robolectric.buildActivity(NewWalletActivity.class, intent).setup().get();
        Journey.until(() -> Views.texts(page.findViewById(R.id.tv_wallet_balance)).contains("5000"));
        page.findViewById(R.id.item_my_bank_card).performClick();
        assertEquals(WalletUserCardsActivity.class.getName(), Journey.nextIntent(page).getComponent().getClassName());
    }
}
