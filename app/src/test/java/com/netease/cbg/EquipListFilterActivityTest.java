/*
 * Opens EquipListFilterActivity for kind 27 of the chosen game with an empty last filter, as the
 * list's filter button does, and fills the price range twice. First a minimum above the maximum is
 * refused by toast while the page stays open. Then a valid range comes back in the filter_args
 * bundle of the result.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Views;

/** 筛选 shows the kind's conditions from the game's config; a bad range is refused, a good one goes back to the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class EquipListFilterActivityTest {
    @Test
    public void returnsThePriceRangeInFen() {
        Screens.pickGame("xyq", "梦幻西游");
        // as the item list's filter button opens it
        EquipListFilterActivity page = Robolectric.buildActivity(EquipListFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipListFilterActivity.class)
                        .putExtra("kindid", 27).putExtra("last_filter_args", new Bundle())).setup().get();
        ViewGroup form = page.findViewById(R.id.layout_con);
        assertNotNull(Screens.text(form, "价格"));
        EditText min = form.findViewById(R.id.edit_min), max = form.findViewById(R.id.edit_max);
        min.setText("100");
        max.setText("50");
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("价格最小值不能大于最大值", Views.toast());
        // The refused range leaves the page open with both fields as typed, so only max needs
        // changing below.
        assertFalse(page.isFinishing());

        max.setText("2000");
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Bundle args = shadowOf(page).getResultIntent().getBundleExtra("filter_args");
        // Prices are typed in yuan and returned in fen, a factor of 100: 100 becomes 10000 and
        // 2000 becomes 200000.
        assertEquals(10000, args.getInt("price_min"));
        assertEquals(200000, args.getInt("price_max"));
    }
}
