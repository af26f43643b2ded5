/*
 * Drives the seller's quote list against the local test server. A buyer's quote is first placed
 * over raw HTTP under the buyer's own session, then the app logs in as the seller and opens the
 * list in ContainerActivity. The first test waits for a row showing the quote's name, state and
 * price. The second turns on edit mode from the toolbar and checks that tapping the row counts it
 * for deletion. The post helper carries the session cookie from the login call to the offer call,
 * so login must come first.
 */
package com.netease.cbg.module.onsale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.activities.ContainerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import run.Await;
import run.Login;
import run.RecyclerRows;
import run.Tap;
import run.TestApp;
import run.Views;
import stubs.server.Server;

/** The seller's quote list of an item shows the buyer's quote with its price and state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SellerQuoteListFragmentTest {
    @Test
    public void listsTheBuyersQuote() throws IOException {
        // a buyer on another phone quotes a price for the seller's item
        String sid = post("cgi/urs_sdk_login", "urs_token=urs:" + Login.BUYER, null);
        // An offer_price of 250000 is listed as 2,500元 in the row below, a factor of 100. The
        // ordersn and serverid must match the ones the list is opened with.
        post("yys/cgi/api/offer/add", "serverid=11&game_ordersn=311-11-CCCC01&offer_price=250000&offer_price_percent=93", sid);

        // The app switches to the seller only after the buyer's quote exists, on server 11 as the
        // quote was.
        Login.as(Login.SELLER, "yys", 11);
        Application app = RuntimeEnvironment.getApplication();
        ContainerActivity.showFragment(app, SellerQuoteListFragment.class, SellerQuoteListFragment.Companion.createAllQuotesArgs(11, "311-11-CCCC01"));
        // showFragment only starts an intent; building the activity from that recorded intent is
        // what actually runs the fragment.
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = Views.find(page.getWindow().getDecorView(), RecyclerView.class);
        // Rows load asynchronously, so Await polls; a row's texts are joined by newlines.
        Await.until(() -> RecyclerRows.all(list).contains("买家小明报价\n未处理\n2,500元"));
    }

    @Test
    public void aRowTappedInEditModeIsMarkedForDeletion() throws IOException {
        String sid = post("cgi/urs_sdk_login", "urs_token=urs:" + Login.BUYER, null);
        post("yys/cgi/api/offer/add", "serverid=11&game_ordersn=311-11-CCCC01&offer_price=250000&offer_price_percent=93", sid);

        Login.as(Login.SELLER, "yys", 11);
        Application app = RuntimeEnvironment.getApplication();
        ContainerActivity.showFragment(app, SellerQuoteListFragment.class, SellerQuoteListFragment.Companion.createAllQuotesArgs(11, "311-11-CCCC01"));
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = Views.find(page.getWindow().getDecorView(), RecyclerView.class);
        // Waiting for the name alone is enough to know the row is bound before edit mode is
        // entered.
        Await.until(() -> RecyclerRows.all(list).contains("买家小明报价"));
        // the seller taps the edit item of the toolbar, then the quote's row
        SellerQuoteListFragment quotes = (SellerQuoteListFragment) page.getSupportFragmentManager().getFragments().get(0);
        Menu bar = quotes.getToolbar().getMenu();
        ((MenuBuilder) bar).performItemAction(bar.getItem(1), 0);
        Tap.text(page, "买家小明报价");
        // The count in the delete label shows that exactly one row is marked.
        Tap.seen(page, "删除（1）");
    }

    /** Posts a form to the server stand-in as the app does; returns the session cookie it sets. */
    private static String post(String path, String form, String sid) throws IOException {
        // setDoOutput turns the request into a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(Server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        if (sid != null) c.setRequestProperty("Cookie", sid);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The raw answer becomes the failure message, so a rejected call shows why.
        if (!answer.contains("\"status\":1")) throw new AssertionError(answer);
        String cookie = c.getHeaderField("Set-Cookie");
        return cookie == null ? null : cookie.split(";")[0];
    }
}
