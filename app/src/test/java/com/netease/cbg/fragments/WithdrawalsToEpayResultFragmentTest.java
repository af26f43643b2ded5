package com.netease.cbg.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.activities.WithdrawalsToEpayActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;

/**
 * The withdrawal result page's confirm opens the configured withdrawal page with the account's web ticket and closes.
 * Job of {@link WithdrawalsToEpayResultFragment}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WithdrawalsToEpayResultFragmentTest {

    @Test
    public void confirmOpensTheWithdrawalPageSignedInAndCloses() {
        Login.as(Login.BUYER, "xyq", 1);
        Application app = RuntimeEnvironment.getApplication();
        WithdrawalsToEpayActivity page = Robolectric.buildActivity(WithdrawalsToEpayActivity.class,
                new Intent(app, WithdrawalsToEpayActivity.class)).setup().get();
        page.findViewById(R.id.btn_confirm).performClick();
        assertTrue(page.isFinishing());
        String url = GlobalManualCenterConfig.getInstance().epayDrawcashUrl.getValue();
        Intent[] web = {null};
        Await.until(() -> (web[0] = shadowOf(page).getNextStartedActivity()) != null);
        // the configured withdrawal page, signed in with the account's web ticket
        String extras = String.valueOf(web[0].getExtras());
        assertTrue(extras, extras.contains(url + "?ticket="));
    }
}
