/*
 * Robolectric tests of the online bank pay page opened by the app's openH5OnLineBankPay. The page
 * asks query_H5_ebank_url.htm for the bank's address and loads it in a web fragment placed in
 * android.R.id.content. Three things each end the pay through the app's callback, recorded in
 * pay.events, and finish the page: the bank page's cyberBankPayResult bridge call, a failed
 * lookup, and a back press.
 */
package com.netease.epay.sdk.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class H5OnLineBankPayActivityTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    /** The app's online bank pay of an order (EpayHelper.openH5OnLineBankPay) opens the page, which looks the bank's page up. */
    private H5OnLineBankPayActivity open(String orderId) {
        pay.helper().openH5OnLineBankPay(pay.host, orderId, null);
        return pay.open(H5OnLineBankPayActivity.class);
    }

    /** A pay server that knows the bank's web pay page; the page is open once it is loaded. */
    private H5OnLineBankPayActivity openWithBankPage() throws Exception {
        pay.serve("query_H5_ebank_url.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"h5EbankUrl\":\"https://bank.example/pay?order=EP1\"}");
        H5OnLineBankPayActivity page = open("EP1");
        // Waits until the web fragment is in the content area; tests that use this helper need its
        // WebView.
        Await.until(() -> page.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        return page;
    }

    @Test
    public void theBanksPageIsLookedUpAndLoadedAndItsPayResultEndsThePayWithThePagesCode() throws Exception {
        H5OnLineBankPayActivity page = openWithBankPage();
        // The fragment's view is the WebView itself, so its shadow records the loaded URL and the
        // registered bridge.
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("https://bank.example/pay?order=EP1", shadowOf(web).getLastLoadedUrl());

        ((WebPayFullFragment.Bridge) shadowOf(web).getJavascriptInterface("epaySdk"))
                .call("cyberBankPayResult", "{\"code\":\"060001\",\"message\":\"未支付\"}");
        // Runs main-thread work queued by the bridge call before the events are checked.
        ShadowLooper.idleMainLooper();

        // The code from the bank page's JSON reaches the app unchanged, with isSucc false.
        assertEquals("060001", pay.events.get(0).code);
        assertFalse(pay.events.get(0).isSucc);
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutThePayServerTheLookupEndsThePayUnpaid() throws Exception {
        H5OnLineBankPayActivity page = open("EP1");
        // Nothing is served for the lookup, so it fails and the pay ends without any bank page
        // being loaded.
        Await.until(() -> !pay.events.isEmpty());

        assertFalse(pay.events.get(0).isSucc);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backLeavesThePayAsCancelled() throws Exception {
        H5OnLineBankPayActivity page = openWithBankPage();

        page.onBackPressed();

        // A back press on the loaded bank page reports FC0000.
        assertEquals("FC0000", pay.events.get(0).code);
        assertTrue(page.isFinishing());
    }
}
