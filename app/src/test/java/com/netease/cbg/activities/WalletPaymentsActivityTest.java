/*
 * Runs the wallet journey for the yys game, whose wallet is turned on. It signs in through the 我
 * tab's login button, opens 我的钱包, then 收支明细. It then checks that the records list has real rows
 * and that one of them is a 充值 entry.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;
import run.Views;

/** A yys user's wallet (the game's wallet is on): its 收支明细 lists the user's records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WalletPaymentsActivityTest {
    @Test
    public void listsTheRecords() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        // Here the sign-in goes through the login button, and the intent it starts is handed to
        // Login.signIn.
        home.findViewById(R.id.login_btn).performClick();
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        // Waiting until the user info layout is shown makes sure the sign-in has finished before
        // the wallet entry is tapped.
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Tap.text(home, "我的钱包");
        Activity wallet = Journey.next(home);

        Tap.text(wallet, "收支明细");
        Activity records = Journey.next(wallet);
        ListView list = ((FlowListView) records.findViewById(R.id.lv_datas)).getListView();
        // A FlowListView's ListView counts its header and footer views too, so a count above both
        // means at least one record row has arrived.
        Journey.until(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The list's text is passed as the message, so a failure prints what the list did show.
        assertTrue(Views.texts(list), Views.texts(list).contains("充值"));
    }
}
