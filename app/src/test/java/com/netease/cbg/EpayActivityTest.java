package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Await;

/**
 * The epay web cashier: without a URS session cookie it needs a ticket from the Mpay sign-in SDK,
 * whose stand-in refuses, so it closes with the message; with the cookie it loads the cashier,
 * and the cashier's success page ends it with RESULT_OK and makes the order lists reload. (No
 * payment is made here: the test stands for the pay service's success page.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class EpayActivityTest {
    @Test
    public void loadsTheCashierAndEndsOnItsSuccessPage() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EpayActivity.class).putExtra("epay_url", "https://epay.163.com/cashier");
        EpayActivity refused = Robolectric.buildActivity(EpayActivity.class, intent).setup().get();
        assertTrue(refused.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(",请重试"));

        CookieManager.getInstance().setCookie("epay.163.com", "NTES_SESS=abc; path=/");
        List<String> reloads = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                reloads.add(i.getAction());
            }
        }, new IntentFilter(UnpaidOrderFragment.ACTION_UNPAID_ORDER_INVALID));
        EpayActivity page = Robolectric.buildActivity(EpayActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("https://epay.163.com/cashier", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://epay.163.com/__epay_notify_success__?order=1", null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Await.until(() -> reloads.size() == 1);
    }
}
