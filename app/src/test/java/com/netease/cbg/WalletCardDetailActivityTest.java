/*
 * Opens a card's detail page from a fixed card JSON and unbinds the card through the page's
 * confirm dialog. It then opens the same card again and expects the server to refuse a second
 * unbind. Both pages are built from the same extra, so the second attempt names a card the server
 * no longer holds.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Await;

/** A card's detail unbinds the card on the server; unbinding it again is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletCardDetailActivityTest {
    /**
     * The card with quickPayId Q1, the same card data the withdraw tests use; both detail pages
     * are built from it.
     */
    private static final String CARD = "{\"bankId\":\"ICBC\",\"bankName\":\"工商银行\",\"bankStyleId\":\"icbc\",\"cardType\":\"debit\","
            + "\"cardTypeName\":\"储蓄卡\",\"cardNoTail\":\"1234\",\"quickPayId\":\"Q1\",\"supportWithdraw\":true}";

    @Test
    public void unbindsTheCard() {
        Screens.loginBuyer();
        WalletCardDetailActivity page = open();
        assertEquals("工商银行", ((TextView) page.findViewById(R.id.txt_bank_name)).getText().toString());
        unbind(page);
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());

        // The card was unbound above, so this page starts from a card the server has already
        // dropped.
        WalletCardDetailActivity again = open();
        unbind(again);
        Await.until(() -> Screens.alert("银行卡不存在"));
    }

    /**
     * Each call builds a fresh, fully set-up detail page for CARD.
     */
    private static WalletCardDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletCardDetailActivity.class).putExtra("card_info", CARD);
        return Robolectric.buildActivity(WalletCardDetailActivity.class, intent).setup().get();
    }

    private static void unbind(Activity page) {
        page.findViewById(R.id.btn_unsign_card).performClick();
        // The page's button is followed by a click on the latest dialog's right button, which
        // confirms the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right_btn).performClick();
    }
}
