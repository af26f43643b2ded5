/*
 * Drives the order tab of NewMainActivity through one order's payment: the buyer is signed in, an
 * order is placed, and the activity starts with an auto-login extra. The page helper finds the
 * order tab's child fragments by type. The test polls with Await until each list has loaded before
 * it counts rows. Marking the order paid on the server and then sending both invalidation
 * broadcasts makes the paid list reload at once, while the unpaid list shows its change only after
 * its tab is selected again.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.common.MpayWraper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.Orders;
import run.Views;
import stubs.server.Server;

/**
 * The older main page's order tab, signed in by the game's automatic sign-in (its auto_login_token):
 * once an order is paid, the pay's broadcasts reach the DataInValidReceivers of PaidOrderFragment
 * (the paid list on screen loads again and shows it) and of UnpaidOrderFragment (the unpaid list,
 * off screen then, loads again when shown, without it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class OrderFragmentTest {
    @Test
    public void aPaidOrderMovesFromTheUnpaidToThePaidList() {
        Login.as(Login.BUYER, "xyq", 1);
        String order = Orders.placeOrder(Login.productPage("xyq"), "xyq-e1");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewMainActivity.class).putExtra("auto_login_token", "xyq:" + Login.BUYER)).setup().get();
        // No orders can load before the auto-login finishes, so the tab switch waits for the
        // signed-in state.
        Await.until(MpayWraper.LoginInformation::checkIsLogin);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The order fragment and its child pages attach after the tab change, and page returns
        // null until a child with a view exists, so both are polled.
        Await.until(() -> main.getSupportFragmentManager().findFragmentByTag("order") != null
                && page(main, UnpaidOrderFragment.class) != null);
        ListView unpaid = Views.find(page(main, UnpaidOrderFragment.class).getView(), ListView.class);
        Await.until(() -> Views.rows(unpaid) == 1);

        ((TabHost) main.getSupportFragmentManager().findFragmentByTag("order").getView().findViewById(R.id.tabhost_order)).setCurrentTab(1);
        // Rows are counted only once the paid page's loading spinner is hidden, so the zero below
        // means an empty answer, not an unfinished load.
        Await.until(() -> page(main, PaidOrderFragment.class) != null && page(main, PaidOrderFragment.class).getView()
                .findViewById(R.id.progressBarLoading).getVisibility() == View.INVISIBLE);
        ListView paid = Views.find(page(main, PaidOrderFragment.class).getView(), ListView.class);
        assertEquals(0, Views.rows(paid));

        // The server changes first, so the reloads that the broadcasts trigger fetch the order in
        // its paid state.
        Server.markPaid(order);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(main); // as the pay's success does
        lbm.sendBroadcast(new Intent(UnpaidOrderFragment.ACTION_UNPAID_ORDER_INVALID));
        lbm.sendBroadcast(new Intent(PaidOrderFragment.ACTION_PAID_ORDER_INVALID));
        Await.until(() -> Views.rows(paid) == 1);
        // The unpaid page is off screen, so its list still shows the old row right after the
        // broadcasts.
        assertEquals(1, Views.rows(unpaid));

        ((TabHost) main.getSupportFragmentManager().findFragmentByTag("order").getView().findViewById(R.id.tabhost_order)).setCurrentTab(0);
        Await.until(() -> Views.rows(unpaid) == 0);
    }

    // Returns the first child of the "order" fragment that has the given type and already has a
    // view, or null; callers poll it because the views appear only after the fragments are
    // created.
    private static Fragment page(NewMainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("order").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
