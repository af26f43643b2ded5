/*
 * Follows the user's path from home: sign in as the buyer from the Me tab, open the wallet, tap
 * its pay-account entry, then check that the next intent targets CustomWebActivity with a URL that
 * carries a ticket parameter.
 */
package com.netease.cbg.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;

/** The wallet's 支付账户: the pay account's web page opens, signed in by the user's web ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EpayAccountFromWalletTest {
    @Test
    public void opensThePayAccountPage() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.text(home, "我的钱包");
        Activity wallet = Journey.next(home);
        Tap.text(wallet, "支付账户");
        // Only the intent is inspected; the web page is not launched.
        Intent page = Journey.nextIntent(wallet);
        assertEquals(CustomWebActivity.class.getName(), page.getComponent().getClassName());
        // The URL doubles as the failure message, so a failing run shows it.
        assertTrue(page.getStringExtra(WebNavigator.KEY_PARAM_URL), page.getStringExtra(WebNavigator.KEY_PARAM_URL).contains("ticket="));
    }
}
