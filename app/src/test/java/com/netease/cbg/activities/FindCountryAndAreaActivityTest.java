/*
 * Opens the area picker and checks that a hot area leads the list and that 美国 sits under the
 * letter m after 马来西亚. It then taps 美国 and reads the name and code from the result intent.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.models.CountryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 选择国家和地区 (as the lost-mobile page opens it): the hot areas first, then the rest by pinyin; a pick hands back its name and code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FindCountryAndAreaActivityTest {
    @Test
    public void listsTheAreasAndHandsThePickBack() {
        FindCountryAndAreaActivity page = Robolectric.buildActivity(FindCountryAndAreaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindCountryAndAreaActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.country_list_view);
        // Position 1, not 0, holds the first hot area, 中国香港.
        assertEquals("中国香港", ((CountryItem) list.getItemAtPosition(1)).getArea());
        int row = 0;
        while (!"美国".equals(((CountryItem) list.getItemAtPosition(row)).getArea())) row++;
        assertEquals("m", ((CountryItem) list.getItemAtPosition(row - 2)).getArea()); // its letter's header, then 马来西亚
        // The click is made with a null view and the row index as both position and id.
        list.performItemClick(null, row, row);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("美国", shadowOf(page).getResultIntent().getStringExtra("area"));
        assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("areaId"));
    }
}
