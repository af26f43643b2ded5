/*
 * Starts EquipDescScrollView with the extras of three description entries, set to open at entry 1.
 * It checks the pager's page count, its starting page and the dot row. Swiping to page 2 must move
 * the highlighted dot.
 */
package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The descriptions pager opens on the tapped entry, one dot a page, and the dot follows a swipe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EquipDescScrollViewTest {

    /**
     * Returns the resource id the i-th dot's drawable was created from, read through Robolectric's
     * drawable shadow, so it can be compared with guide_dot and guide_dot_on.
     */
    private static int dot(ViewGroup dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheTappedEntryAndTheDotFollowsTheSwipe() {
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, String>> descs = new ArrayList<>();
        // Each of the three entries carries index, title, file and desc, plus an empty
        // create_time.
        for (int i = 0; i < 3; i++) {
            Map<String, String> d = new HashMap<>();
            d.put("index", String.valueOf(i));
            d.put("title", "装备" + i);
            d.put("file", "f" + i);
            d.put("desc", "描述" + i);
            d.put("create_time", "");
            descs.add(d);
        }
        // the extras EquipDetailWebHook's show_equips_desc puts in
        Intent intent = new Intent(app, EquipDescScrollView.class)
                .putExtra("currentIdx", 1).putExtra("data_list", (Serializable) descs).putExtra("product", "xyq");
        EquipDescScrollView page = Robolectric.buildActivity(EquipDescScrollView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = page.findViewById(R.id.pager);
        ViewGroup dots = page.findViewById(R.id.page_control);

        assertEquals(3, pager.getAdapter().getCount());
        // currentIdx 1 opens the second entry, not the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.guide_dot, dot(dots, 0));
        assertEquals(R.drawable.guide_dot_on, dot(dots, 1));
        // getDescMap(2) returns the third entry's map, whose desc is "描述2".
        assertEquals("描述2", page.getDescMap(2).get("desc"));

        // Changing the page updates the dots at once: no looper idle runs before the checks below,
        // and dot 1 goes off as dot 2 comes on.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.guide_dot, dot(dots, 1));
        assertEquals(R.drawable.guide_dot_on, dot(dots, 2));
    }
}
