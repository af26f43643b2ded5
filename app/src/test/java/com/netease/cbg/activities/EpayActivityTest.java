/*
 * Opens the web cashier for an xyq buyer and feeds the pay service's success address into its
 * WebViewClient. A receiver on the local broadcast manager collects each
 * com.netease.cbg.order_invalid action, which is the order lists' reload signal. The page must
 * first load epay_url with a ticket query appended. Passing the success address to onPageStarted
 * must then finish the page with RESULT_OK and, after that, deliver at least one reload broadcast.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import run.Await;
import run.Login;
import run.TestApp;

/**
 * The web cashier loads the pay page signed in with the account's URS ticket; the pay service's
 * success page ends it with RESULT_OK and tells the order lists to reload. (No payment is made
 * here: the test stands for the pay service's success page.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EpayActivityTest {
    @Test
    public void loadsTheCashierSignedInAndEndsOnItsSuccessPage() {
        Login.as(Login.BUYER, "xyq", 1);
        Context app = RuntimeEnvironment.getApplication();
        List<String> reloads = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                reloads.add(i.getAction());
            }
        }, new IntentFilter("com.netease.cbg.order_invalid"));
        EpayActivity page = Robolectric.buildActivity(EpayActivity.class,
                new Intent(app, EpayActivity.class).putExtra("epay_url", "https://epay.163.com/cashier")).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        Await.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded URL is the assertion message, so a failure shows what was loaded; only the
        // prefix is checked because the ticket value comes from the login.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://epay.163.com/cashier?ticket="));

        // Calling the page's own client directly plays the navigation to the success address
        // without loading anything.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://epay.163.com/__epay_notify_success__?order=1", null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // LocalBroadcastManager delivers asynchronously, so the reload is waited for rather than
        // checked at once.
        Await.until(() -> !reloads.isEmpty());
    }
}
