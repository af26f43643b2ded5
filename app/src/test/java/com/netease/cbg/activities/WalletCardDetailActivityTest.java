package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.TestApp;

/** A bound card's detail (as the card list opens it): unsigning it after the confirm dialog removes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WalletCardDetailActivityTest {
    @Test
    public void unsignRemovesTheCard() {
        Login.as(Login.BUYER, "xyq", 1);
        String card = "{\"bankId\":\"ICBC\",\"bankName\":\"工商银行\",\"bankStyleId\":\"icbc\",\"cardType\":\"debit\","
                + "\"cardTypeName\":\"储蓄卡\",\"cardNoTail\":\"1234\",\"quickPayId\":\"Q1\",\"supportWithdraw\":true}";
        WalletCardDetailActivity page = Robolectric.buildActivity(WalletCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletCardDetailActivity.class).putExtra("card_info", card)).setup().get();
        assertEquals("工商银行", ((TextView) page.findViewById(R.id.txt_bank_name)).getText().toString());

        page.findViewById(R.id.btn_unsign_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        WalletUserCardsActivity list = Robolectric.buildActivity(WalletUserCardsActivity.class).setup().get();
        ViewGroup cards = list.findViewById(R.id.layout_card_con);
        Await.until(() -> cards.getChildCount() > 0);
        assertEquals(1, cards.getChildCount());
    }
}
