/*
 * Starts SolbeLiaActivity with one group of three items and one item already selected, ticks
 * another and finishes from the menu, then checks the returned list. A second launch with the same
 * intent resets before finishing. The returned items are compared with equals against newly built
 * ones, so the check depends on SolbeLiaItem equality by value rather than identity.
 */
package com.netease.cbg.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.netease.cbg.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The two-level picker hands back the items ticked on its pages, each once; reset clears them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SolbeLiaActivityTest {

    /**
     * Builds an item whose pinyin repeats its name; the expected results below are made here too.
     */
    static SolbeLiaItem item(String name, String value) {
        SolbeLiaItem item = new SolbeLiaItem();
        item.name = name;
        item.pinyin = name;
        item.value = value;
        return item;
    }

    @Test
    public void finishReturnsTheTickedItemsAndResetClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        SolbeLiaGroup group = new SolbeLiaGroup();
        group.name = "门派";
        group.selectItems = new ArrayList<>(List.of(item("datang", "1"), item("huasheng", "2"), item("longgong", "3")));
        Intent intent = new Intent(app, SolbeLiaActivity.class)
                .putExtra(SolbeLiaActivity.KEY_TITLE, "选择门派")
                .putParcelableArrayListExtra(SolbeLiaActivity.KEY_SELECT_GROUPS, new ArrayList<>(List.of(group)))
                .putParcelableArrayListExtra(SolbeLiaActivity.KEY_SELECTED_ITEMS, new ArrayList<>(List.of(item("datang", "1"))));
        SolbeLiaActivity page = Robolectric.buildActivity(SolbeLiaActivity.class, intent).setup().get();
        // Runs work queued on the main thread during setup, so the list is read once it is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());

        // Position 2 is the third item, longgong; with datang preselected, the result is expected
        // to hold datang then longgong, each once.
        list.performItemClick(null, 2, 2);
        shadowOf(page).clickMenuItem(R.id.action_finish);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<SolbeLiaItem> chosen = shadowOf(page).getResultIntent().getParcelableArrayListExtra(SolbeLiaActivity.KEY_SELECTED_ITEMS);
        assertEquals(List.of(item("datang", "1"), item("longgong", "3")), chosen);

        // Reuses the same intent, so datang is preselected again; reset is expected to clear it,
        // so finishing returns an empty list.
        SolbeLiaActivity again = Robolectric.buildActivity(SolbeLiaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(again).clickMenuItem(R.id.action_reset);
        shadowOf(again).clickMenuItem(R.id.action_finish);
        assertEquals(0, shadowOf(again).getResultIntent().getParcelableArrayListExtra(SolbeLiaActivity.KEY_SELECTED_ITEMS).size());
    }
}
