/*
 * Opens the xyq bank picker for the signed-in buyer, with the run.RealTabHost shadows so the tabs
 * are really built, and waits for the server's card types to show. The first fragment's bank list
 * is then tapped at position 1. The page should return RESULT_OK with that bank's JSON under
 * card_type_info.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** The xyq bank picker: the server's card types as tabs, each listing its banks; the picked bank is handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class WalletCardTypeActivityTest {
    @Test
    public void pickedBankIsHandedBack() throws JSONException {
        Login.as(Login.BUYER, "xyq", 1);
        WalletCardTypeActivity page = Robolectric.buildActivity(WalletCardTypeActivity.class).setup().get();
        // The 信用卡 tab text appears only once the card types have loaded, so it serves as the wait
        // condition.
        Await.until(() -> Views.texts(page.findViewById(R.id.tabhost)).contains("信用卡"));
        // Fragment 0 is taken as the tab whose bank list is shown.
        ListView banks = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        banks.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONObject bank = new JSONObject(shadowOf(page).getResultIntent().getStringExtra("card_type_info"));
        assertEquals("建设银行", Views.row(banks, 1).trim());
        assertEquals("ccb", bank.getString("bankId"));
    }
}
