/*
 * Opens the product main page for xyq and switches its TabHost to the me tab. It waits until that
 * tab's fragment has a view whose ClientWebView has loaded the mycbg page. The WebView is then
 * pointed at about:blank, so a later load of the mycbg URL can only come from the local broadcast
 * sent next.
 */
package com.netease.cbg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TabHost;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.widget.ClientWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DataInValidReceiver: when the user's data changes elsewhere (a sale, a read message), the 我 page loads again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class MeFragmentTest {
    @Test
    public void invalidReceiverLoadsThePageAgain() {
        Screens.pickGame("xyq", "梦幻西游");
        ProductMainActivity main = Robolectric.buildActivity(ProductMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class).putExtra("product", "xyq")).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
        // Both the fragment and its view are polled, since either can still be missing right after
        // the tab switch.
        Screens.until(() -> main.getSupportFragmentManager().findFragmentByTag("me") != null
                && main.getSupportFragmentManager().findFragmentByTag("me").getView() != null);
        WebView page = Screens.find(main.getSupportFragmentManager().findFragmentByTag("me").getView(), ClientWebView.class);
        Screens.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded URL is passed as the assertion message, so a failure shows what was actually
        // loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/www/mycbg.html?current_product=xyq"));

        // Blanking the page first gives a known URL to wait away from after the broadcast.
        page.loadUrl("about:blank");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MeFragment.ACTION_LOGIN_STATUS_INVALID)); // as a sale or a read message does
        Screens.until(() -> !"about:blank".equals(shadowOf(page).getLastLoadedUrl()));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/www/mycbg.html?current_product=xyq"));
    }
}
