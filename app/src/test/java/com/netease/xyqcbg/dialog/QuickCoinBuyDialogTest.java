/*
 * Covers how QuickCoinBuyDialog renders a quick-buy result and how its buttons behave. setData
 * takes the result JSON and the requested coin amount. The title depends on whether
 * sum_equip_count reaches that amount, tv_coin shows the count in units of ten thousand, and the
 * average price is shown with its unit name. Data may be set before or after show. The confirm and
 * cancel listeners receive the clicked view, and the dialog stays open.
 */
package com.netease.xyqcbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dialog that offers to pay for the coins the quick buy could get. */
@RunWith(RobolectricTestRunner.class)
public class QuickCoinBuyDialogTest {

    /**
     * Only the coin count varies between tests; the total price and the average-price fields are
     * fixed.
     */
    private static JSONObject result(int count) throws Exception {
        return new JSONObject().put("price_total", 12345).put("sum_equip_count", count)
                .put("std_average_price", "1.02").put("std_unit_price_name", "元/万两");
    }

    /**
     * Reads the text of the view with the given id from the dialog.
     */
    private static String text(QuickCoinBuyDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void allRequestedCoinsBoughtShowsTheFullTitleAndCountInTenThousands() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickCoinBuyDialog dialog = new QuickCoinBuyDialog(activity);
        // Data set before the dialog is shown is rendered when it is created.
        dialog.setData(result(1250000), 1250000);
        dialog.show();
        assertEquals("恭喜少侠，您要的梦幻币已全部拿下，是否前去支付？", text(dialog, R.id.tv_title));
        // 1250000 / 10000 = 125.
        assertEquals("125(万两)", text(dialog, R.id.tv_coin));
        assertEquals("¥1.02(元/万两)", text(dialog, R.id.tv_price_average));
    }

    @Test
    public void partlyBoughtShowsTheSecondTitleAndNewDataRendersAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickCoinBuyDialog dialog = new QuickCoinBuyDialog(activity);
        dialog.show();
        dialog.setData(result(125000), 1000000);
        // 125000 is less than the 1000000 requested, so the partial title is chosen.
        assertEquals("报～已为少侠抢到如下梦幻币，是否前去支付？", text(dialog, R.id.tv_title));
        // Integer division drops the remainder below ten thousand.
        assertEquals("12(万两)", text(dialog, R.id.tv_coin));
    }

    @Test
    public void buttonsGoToTheirListenersAndLeaveTheDialogOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickCoinBuyDialog dialog = new QuickCoinBuyDialog(activity);
        List<View> confirmed = new ArrayList<>();
        List<View> cancelled = new ArrayList<>();
        dialog.setConfirmListener(confirmed::add);
        dialog.setCancelListener(cancelled::add);
        dialog.show();
        View confirm = dialog.findViewById(R.id.btn_confirm);
        confirm.performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, confirmed.size());
        // The confirm listener receives the clicked button itself.
        assertSame(confirm, confirmed.get(0));
        assertEquals(1, cancelled.size());
        // Neither button dismisses the dialog; closing is left to the listeners.
        assertTrue(dialog.isShowing());
    }
}
