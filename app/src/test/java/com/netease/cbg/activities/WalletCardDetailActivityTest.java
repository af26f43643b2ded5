/*
 * Goes from 我 through the wallet and its card list to the first bank card's detail page, then
 * confirms 解除绑定. The detail page is built from the intent the list page sent, and its result code
 * is passed back to the list by hand. After that, the list should drop from two cards to the
 * remaining 招商银行 one.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;
import run.Views;

/** 我 → 我的钱包 → 我的银行卡 → a card → 解除绑定, confirmed: the card is gone from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WalletCardDetailActivityTest {
    @Test
    public void unsignRemovesTheCard() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.text(home, "我的钱包");
        Activity wallet = Journey.next(home);
        Tap.word(wallet.getWindow().getDecorView(), "我的银行卡");
        Activity cards = Journey.next(wallet);
        ViewGroup list = cards.findViewById(R.id.layout_card_con);
        // The list must hold both cards before the tap, or the later drop to one row would prove
        // nothing.
        Journey.until(() -> list.getChildCount() == 2);

        Tap.word(list, "工商银行 储蓄卡(尾号 1234)");
        Intent open = Journey.nextIntent(cards);
        // Journey.nextIntent only captures the intent, so the detail activity is built and set up
        // here from that same intent.
        Activity detail = Robolectric.buildActivity(WalletCardDetailActivity.class, open).setup().get();
        assertEquals("工商银行", Views.texts(detail.findViewById(R.id.txt_bank_name)).trim());
        Tap.word(detail.getWindow().getDecorView(), "解除绑定");
        // the confirm dialog's words are the first commit's blank strings: its confirm button
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The page finishes only once the unbind request has been answered, so this wait stands
        // for the server's reply.
        Journey.until(detail::isFinishing);
        // The two activities are built on their own, so the detail's result does not reach the
        // cards page unaided; this hands it over along with the same intent.
        shadowOf(cards).receiveResult(open, shadowOf(detail).getResultCode(), null);
        Journey.until(() -> list.getChildCount() == 1);
        // trim removes the padding around the one row left, so the whole list text must equal the
        // 招商银行 label.
        assertEquals("招商银行 信用卡(尾号 5678)", Views.texts(list).trim());
    }
}
