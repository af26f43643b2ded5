/*
 * Shows the history before any withdrawal, then makes a withdrawal of 20 through the withdraw page
 * with the card from WalletWithdrawActivityTest. It then opens the history again to find that
 * withdrawal. The empty check has to run first, before the withdrawal exists.
 */
package com.netease.cbg;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;

/** The withdrawal history is empty at first (its empty view shows), then lists a withdrawal made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletWithdrawHistoryActivityTest {
    @Test
    public void listsTheWithdrawals() {
        Screens.loginBuyer();
        WalletWithdrawHistoryActivity empty = Robolectric.buildActivity(WalletWithdrawHistoryActivity.class).setup().get();
        // An empty history shows through the empty-result view becoming visible, not through list
        // rows.
        Await.until(() -> empty.findViewById(R.id.layout_empty_result).getVisibility() == View.VISIBLE);

        WalletWithdrawActivity withdraw = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        withdraw.findViewById(R.id.layout_chose_card).performClick();
        // The chooser's result is handed in directly, as in the withdraw test.
        shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("card_info", WalletWithdrawActivityTest.CARD));
        ((EditText) withdraw.findViewById(R.id.edit_txt_amount)).setText("20");
        withdraw.findViewById(R.id.btn_req_withdraw).performClick();
        Await.until(withdraw::isFinishing);

        WalletWithdrawHistoryActivity history = Robolectric.buildActivity(WalletWithdrawHistoryActivity.class).setup().get();
        View list = history.findViewById(R.id.listview_withdraw_history);
        // An amount of 20 is shown as -20.00元: two decimals, with a minus for money going out.
        Await.until(() -> Screens.text(list, "-20.00元") != null);
        // The row names the card by bank and tail, without the card type that the withdraw page
        // shows.
        assertNotNull(Screens.text(list, "工商银行 尾号1234"));
    }
}
