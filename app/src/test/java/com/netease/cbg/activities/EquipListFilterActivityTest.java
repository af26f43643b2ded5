/*
 * Builds the filter page for game xyq and kind 3 under Robolectric, types into the min and max
 * boxes inside layout_con, taps submit, and reads the filter_args bundle from the result intent
 * the page sets. Prices are entered in yuan and come back in fen, so each test checks a multiply
 * by 100.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import run.Games;
import run.TestApp;

/** 筛选 (as the item list's filter button opens it): the kind's conditions from the game's files; the entered price range (yuan) returns as fen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EquipListFilterActivityTest {
    @Test
    public void returnsTheEnteredPriceRange() {
        // The game is entered before the page is built, so its kind 3 conditions load from that
        // game's files.
        Games.enter("xyq");
        EquipListFilterActivity page = Robolectric.buildActivity(EquipListFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipListFilterActivity.class).putExtra("kindid", 3)).setup().get();
        // the price condition's range inputs
        ((EditText) page.findViewById(R.id.layout_con).findViewById(R.id.edit_min)).setText("100");
        ((EditText) page.findViewById(R.id.layout_con).findViewById(R.id.edit_max)).setText("500");
        page.findViewById(R.id.btn_submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Bundle args = shadowOf(page).getResultIntent().getBundleExtra("filter_args");
        // 100 yuan times 100 is 10000 fen; String.valueOf lets the check pass whether the bundle
        // holds the number as an int or as a string.
        assertEquals("10000", String.valueOf(args.get("price_min")));
        assertEquals("50000", String.valueOf(args.get("price_max")));
    }

    @Test
    public void aPriceInCentsKeepsEveryFen() {
        Games.enter("xyq");
        EquipListFilterActivity page = Robolectric.buildActivity(EquipListFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipListFilterActivity.class).putExtra("kindid", 3)).setup().get();
        ((EditText) page.findViewById(R.id.layout_con).findViewById(R.id.edit_min)).setText("0.29");
        page.findViewById(R.id.btn_submit).performClick();
        // 0.29 yuan must become 29 fen. The double product 0.29 * 100 is 28.999999999999996, which
        // a plain cast would cut to 28. getInt reads 0 for a non-int value, so this also checks
        // the stored type.
        assertEquals(29, shadowOf(page).getResultIntent().getBundleExtra("filter_args").getInt("price_min"));
    }
}
