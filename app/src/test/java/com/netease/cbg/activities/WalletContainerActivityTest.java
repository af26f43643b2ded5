package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbgbase.widget.PriceTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** 我的钱包: the wallet link opens the wallet page, whose fragment shows the user's balance from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WalletContainerActivityTest.NativeUser.class)
public class WalletContainerActivityTest {
    /** A user who chose the native app over the React Native one (rn_setting user_choose_rn: 1 native, 2 RN). */
    public static class NativeUser extends TestApp {
        @Override
        public void onCreate() {
            getSharedPreferences("rn_setting", MODE_PRIVATE).edit().putInt("user_choose_rn", 1).commit();
            super.onCreate();
        }
    }

    @Test
    public void theWalletLinkShowsTheBalance() {
        Login.as(Login.BUYER, "xyq", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InnerActionManager.getInstance().performUrl(host, "inner-action://goto_cbg_wallet");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WalletContainerActivity.class.getName(), started.getComponent().getClassName());
        WalletContainerActivity page = Robolectric.buildActivity(WalletContainerActivity.class, started).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the user data is asked for after 100 ms
        PriceTextView balance = page.findViewById(R.id.tv_wallet_balance);
        Await.until(() -> balance.getPriceFen() == 500000);
        assertEquals("5000", Views.texts(balance).trim());
    }
}
