/*
 * Checks that FeeConfirmDialog, given its data through bindData before show, builds one row per
 * fee plus a total row in layout_poundage_items. It also checks that confirm reaches the listener
 * exactly once.
 */
package com.netease.xyqcbg.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.OrderFeeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The fee confirmation: one row per fee, then the total of the price and the fees. */
@RunWith(RobolectricTestRunner.class)
public class FeeConfirmDialogTest {

    /**
     * Reads the text of the view with the given id inside one row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feesBoundBeforeShowingAreListedWithTheTotal() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count clicks.
        int[] confirmed = {0};
        FeeConfirmDialog dialog = new FeeConfirmDialog(activity, (d, which) -> confirmed[0]++);
        OrderFeeInfo fee = new OrderFeeInfo();
        fee.name = "手续费";
        fee.priceFen = 500;
        // Price 10000 and the fee's priceFen 500 are both in fen, so the total of 10500 fen is
        // shown below as ¥105.00.
        dialog.bindData(new JSONObject().put("price", 10000), new Equip(), List.of(fee), true);
        dialog.show();

        LinearLayout rows = dialog.findViewById(R.id.layout_poundage_items);
        // One fee row plus the total row.
        assertEquals(2, rows.getChildCount());
        assertEquals("手续费:", text(rows.getChildAt(0), R.id.tv_item_name));
        assertEquals("总计:", text(rows.getChildAt(1), R.id.tv_item_name));
        assertEquals("¥105.00", text(rows.getChildAt(1), R.id.tv_item_price));
        dialog.btnConfirm.performClick();
        assertEquals(1, confirmed[0]);
    }
}
