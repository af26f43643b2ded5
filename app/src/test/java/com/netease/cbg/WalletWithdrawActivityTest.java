/*
 * Sets the withdrawal card by answering the chooser's for-result request directly. It then submits
 * three amounts in turn: one with too many decimals, one above the balance and a valid one. The
 * wallet page is opened last to read the balance the server keeps after the withdrawal.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Await;

/**
 * Withdrawing to the chosen card: the amount is checked, more than the balance is refused by the
 * server, a valid amount leaves the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletWithdrawActivityTest {
    /**
     * Package-visible so that the withdrawal history test hands the same card back to its withdraw
     * page.
     */
    static final String CARD = "{\"bankId\":\"ICBC\",\"bankName\":\"工商银行\",\"bankStyleId\":\"icbc\",\"cardType\":\"debit\","
            + "\"cardTypeName\":\"储蓄卡\",\"cardNoTail\":\"1234\",\"quickPayId\":\"Q1\",\"supportWithdraw\":true}";

    @Test
    public void withdrawsToTheChosenCard() {
        Screens.loginBuyer();
        WalletWithdrawActivity page = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        page.findViewById(R.id.layout_chose_card).performClick();
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WalletWithdrawChoseCardActivity.class.getName(), choose.getComponent().getClassName());
        // receiveResult delivers the chooser's answer without running the chooser.
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("card_info", CARD));
        assertEquals("工商银行 储蓄卡(尾号 1234)", ((TextView) page.findViewById(R.id.txt_card_desc)).getText().toString());

        EditText amount = page.findViewById(R.id.edit_txt_amount);
        amount.setText("1.234");
        page.findViewById(R.id.btn_req_withdraw).performClick();
        // This check's toast is read right after the click with no wait, unlike the server's
        // refusal below.
        assertEquals("金额最多2位小数", ShadowToast.getTextOfLatestToast());
        amount.setText("9000");
        page.findViewById(R.id.btn_req_withdraw).performClick();
        // 9000 is more than the balance, so the refusal comes from the server as an alert.
        Await.until(() -> Screens.alert("余额不足"));
        amount.setText("100.5");
        page.findViewById(R.id.btn_req_withdraw).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // 4899.50元 is what remains if the balance was 5000.00 before 100.50 went out.
        Await.until(() -> Screens.text(wallet.getWindow().getDecorView(), "4899.50元") != null);
    }
}
