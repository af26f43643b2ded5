/*
 * Types a price with three decimals into PriceConfirmDialog. Checks that the listener, reading
 * getPrice, sees it cut to two decimals and that the dialog stays open after confirm.
 */
package com.netease.xyqcbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The price entry: a price in yuan with at most two decimals; confirm leaves the check to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PriceConfirmDialogTest {

    @Test
    public void theTypedPriceKeepsTwoDecimalsAndConfirmReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] confirmed = {null};
        // The array holder lets the listener lambda refer to the dialog whose constructor it is
        // passed to.
        PriceConfirmDialog[] shown = {null};
        shown[0] = new PriceConfirmDialog(activity, (d, which) -> confirmed[0] = shown[0].getPrice());
        shown[0].show();
        EditText price = shown[0].findViewById(R.id.edit_input_price);
        price.setText("12.345");
        shown[0].btnConfirm.performClick();
        // 12.345 comes back as 12.34: the third decimal is dropped, not rounded up.
        assertEquals("12.34", confirmed[0]);
        assertTrue(shown[0].isShowing());
    }
}
