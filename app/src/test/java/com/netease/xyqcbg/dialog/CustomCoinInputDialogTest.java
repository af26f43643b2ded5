/*
 * Tests how the custom coin amount dialog filters its input. setMaxPrice sets the ceiling, typing
 * rewrites the field in place, and confirm is enabled only for amounts of 200 and up. Both tests
 * show the dialog before reading getInputEdit. The click listener does nothing because only the
 * button's enabled state is checked.
 */
package com.netease.xyqcbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom amount of coins to buy: at least 200, at most what the storage holds. */
@RunWith(RobolectricTestRunner.class)
public class CustomCoinInputDialogTest {

    @Test
    public void confirmNeedsTwoHundredAndLargerAmountsAreCutToTheStorage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomCoinInputDialog dialog = new CustomCoinInputDialog(activity, (d, which) -> { });
        dialog.setMaxPrice(500);
        dialog.show();
        EditText input = dialog.getInputEdit();
        // An empty field leaves confirm disabled.
        assertFalse(dialog.btnConfirm.isEnabled());

        input.setText("150");
        // 150 is below the floor of 200.
        assertFalse(dialog.btnConfirm.isEnabled());
        input.setText("300");
        assertTrue(dialog.btnConfirm.isEnabled());
        input.setText("900");
        // 900 exceeds the 500 set by setMaxPrice, so the text is rewritten to 500, which still
        // clears the floor.
        assertEquals("500", input.getText().toString());
        assertTrue(dialog.btnConfirm.isEnabled());
    }

    @Test
    public void aLeadingZeroIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomCoinInputDialog dialog = new CustomCoinInputDialog(activity, (d, which) -> { });
        dialog.setMaxPrice(5000);
        dialog.show();
        EditText input = dialog.getInputEdit();
        input.setText("0250");
        // The leading zero is stripped, so 0250 becomes 250.
        assertEquals("250", input.getText().toString());
        input.setText("0");
        // A lone 0 is cleared to an empty field rather than kept, and an empty field disables
        // confirm.
        assertEquals("", input.getText().toString());
        assertFalse(dialog.btnConfirm.isEnabled());
    }
}
