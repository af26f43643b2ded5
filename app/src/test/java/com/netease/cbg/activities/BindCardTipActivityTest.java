/*
 * Drives the withdrawal bank-card tip page through its two buttons while one receiver on the local
 * broadcast manager counts bind-card success broadcasts. The receiver is registered before either
 * page opens. The already-bound button must raise the count to exactly one and finish with
 * RESULT_OK. The bind button on a second page must show a failure toast and leave the count at
 * one. The helper open builds a fresh page with the xyq product extra each time, because the first
 * page is finishing by then.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;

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

/** 绑定提现银行卡: "already bound" reports a bound card and closes; binding goes to the pay SDK, whose failure keeps the page open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BindCardTipActivityTest {
    @Test
    public void alreadyBoundReportsTheCardAndCloses() {
        Login.as(Login.BUYER, "xyq", 1);
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver bump a count the test reads afterwards,
        // since a captured local must be effectively final.
        int[] told = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0]++;
            }
        }, new IntentFilter(ActionBroadcasts.bindCardSuccessAction));
        BindCardTipActivity page = open(app);
        page.findViewById(R.id.tv_binded).performClick();
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, told[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // binding: the pay SDK's card business is started with the account's pay info; the SDK
        // here binds no card, and its failure is shown
        BindCardTipActivity again = open(app);
        again.findViewById(R.id.tv_to_bind).performClick();
        Await.until(() -> Views.toast() != null);
        assertEquals("绑卡失败", Views.toast());
        assertFalse(again.isFinishing());
        // Still one, because the failed bind sent no further bind-card success broadcast.
        assertEquals(1, told[0]);
    }

    private static BindCardTipActivity open(Context app) {
        return Robolectric.buildActivity(BindCardTipActivity.class,
                new Intent(app, BindCardTipActivity.class).putExtra("product", "xyq")).setup().get();
    }
}
