/*
 * Opens the bank picker and waits until the server's card types have become tabs. It then clicks a
 * bank in the first fragment's list and reads the picked bank back, as JSON, from the result
 * intent.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.common.WalletHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;

/** The bank picker shows the server's card types as tabs and hands the picked bank back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class WalletCardTypeActivityTest {
    @Test
    public void pickedBankIsHandedBack() {
        Screens.loginBuyer();
        WalletCardTypeActivity page = Robolectric.buildActivity(WalletCardTypeActivity.class).setup().get();
        // A tab labelled 信用卡 appearing under the tab host shows that the card types have arrived.
        Await.until(() -> Screens.text(page.findViewById(R.id.tabhost), "信用卡") != null);
        ListView banks = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        // Position 1 in the first tab's list is expected to be the CMB debit entry, as the asserts
        // below check.
        banks.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        WalletHelper.CardTypeInfo bank = WalletHelper.CardTypeInfo.parseJSON(shadowOf(page).getResultIntent().getStringExtra("card_type_info"));
        assertEquals("CMB", bank.bankId);
        assertEquals("debit", bank.cardType);
    }
}
