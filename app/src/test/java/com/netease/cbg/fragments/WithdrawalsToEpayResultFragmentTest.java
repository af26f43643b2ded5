package com.netease.cbg.fragments;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.cbg.R;
import com.netease.cbg.activities.WalletActivity;
import com.netease.cbg.activities.WithdrawalsToEpayActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;

/**
 * The wallet's 提现 (from 我): the withdrawal page's confirm opens the configured withdrawal page
 * with the account's web ticket and closes. Job of {@link WithdrawalsToEpayResultFragment}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WithdrawalsToEpayResultFragmentTest {

    @Test
    public void confirmOpensTheWithdrawalPageSignedInAndCloses() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        home.findViewById(R.id.my_wallet_layout).performClick(); // 我的钱包
        WalletActivity wallet = (WalletActivity) Journey.next(home);
        Tap.word(wallet.getWindow().getDecorView(), "提现");
        Activity page = Journey.next(wallet);
        assertTrue(page instanceof WithdrawalsToEpayActivity);
        Tap.word(page.getWindow().getDecorView(), "确定");
        assertTrue(page.isFinishing());
        // the configured withdrawal page, signed in with the account's web ticket
        String extras = String.valueOf(Journey.nextIntent(page).getExtras());
        assertTrue(extras, extras.contains(GlobalManualCenterConfig.getInstance().epayDrawcashUrl.getValue() + "?ticket="));
    }
}
