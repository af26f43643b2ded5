package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.common.WalletHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Await;

/**
 * Adding a card: the server names the bank of the entered card number and step 2 opens with it;
 * an empty holder or number is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletAddCardActivityTest {
    @Test
    public void cardNumberLeadsToStepTwoWithItsBank() {
        Screens.loginBuyer();
        WalletAddCardActivity page = Robolectric.buildActivity(WalletAddCardActivity.class).setup().get();
        page.findViewById(R.id.btn_apply_add_card).performClick();
        assertEquals("持卡人和卡号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        ((EditText) page.findViewById(R.id.edit_txt_name)).setText("王小明");
        ((EditText) page.findViewById(R.id.edit_txt_card_no)).setText("6222020000001234");
        page.findViewById(R.id.btn_apply_add_card).performClick();
        Await.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent step2 = shadowOf(page).getNextStartedActivityForResult().intent; 
        assertEquals(WalletAddCardStep2Activity.class.getName(), step2.getComponent().getClassName());
        assertEquals("6222020000001234", step2.getStringExtra("card_no"));
        assertEquals("王小明", step2.getStringExtra("card_holder_name"));
        WalletHelper.CardTypeInfo bank = WalletHelper.CardTypeInfo.parseJSON(step2.getStringExtra("card_info"));
        assertEquals("工商银行", bank.bankName);
        assertEquals("debit", bank.cardType);
    }
}
