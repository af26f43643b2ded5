/*
 * Signs in, opens the bank picker and waits until its first tab fragment has a view. It then
 * clicks the second bank in that fragment's list and reads back the activity result. The result
 * must be RESULT_OK with the picked bank as a JSON string under card_type_info.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;

/** The bank picker shows the server's card types as tabs and hands the picked bank back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class WalletCardTypeActivityTest {
    @Test
    public void thePickedBankIsHandedBack() throws Exception {
        // The picker loads its card types from the server, so a signed-in xyq user is set up
        // before the page is built.
        Login.as(Login.BUYER, "xyq", 1);
        WalletCardTypeActivity page = Robolectric.buildActivity(WalletCardTypeActivity.class).setup().get();
        // The tabs add their fragments after setup, so the test waits until the first fragment
        // exists and its view is inflated before looking for the list.
        Await.until(() -> !page.getSupportFragmentManager().getFragments().isEmpty()
                && page.getSupportFragmentManager().getFragments().get(0).getView() != null);
        ListView banks = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        // Position 1 is the second row; its bank is the one expected to have the id CMB.
        banks.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONObject bank = new JSONObject(shadowOf(page).getResultIntent().getStringExtra("card_type_info"));
        assertEquals("CMB", bank.getString("bankId"));
    }
}
