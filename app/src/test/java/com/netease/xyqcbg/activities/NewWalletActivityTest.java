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
import org.robolectric.shadows.ShadowDialog;

import com.netease.cbg.common.ProductSelector;

import run.Journey;
import run.Login;
import run.Views;

/**
 * The older xyq wallet page (nothing in the program starts it; opened by its own intent, as its
 * manifest entry allows): signed out, it says the sign-in has lapsed; signed in, the user's balance
 * from the user data shows and 我的银行卡 opens the cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class NewWalletActivityTest {
    @Test
    public void showsTheBalanceAndOpensTheCards() {
        // signed out: the page says the sign-in has lapsed
        ProductSelector.getInstance().setCurrentIdentifier("xyq");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWalletActivity.class);
        Robolectric.buildActivity(NewWalletActivity.class, intent).setup();
        Journey.until(() -> ShadowDialog.getLatestDialog() != null && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效，请重新登录"));

        Login.as(Login.BUYER, "xyq", 1);
        NewWalletActivity page = Robolectric.buildActivity(NewWalletActivity.class, intent).setup().get();
        Journey.until(() -> Views.texts(page.findViewById(R.id.tv_wallet_balance)).contains("5000"));
        page.findViewById(R.id.item_my_bank_card).performClick();
        assertEquals(WalletUserCardsActivity.class.getName(), Journey.nextIntent(page).getComponent().getClassName());
    }
}
