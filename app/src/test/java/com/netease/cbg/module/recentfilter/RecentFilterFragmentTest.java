package com.netease.cbg.module.recentfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.xyqcbg.common.RecentSelectFilterHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.RecyclerRows;
import run.TestApp;

/** 最近筛选 (as the filter page's recent-filter row opens it): the filters confirmed before, by type with their conditions; one picked opens the item list with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecentFilterFragmentTest {
    @Test
    public void listsTheFiltersConfirmedBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Games.enter("xyq");
        // a pet filter confirmed on the filter page: price 100 to 500 yuan
        new RecentSelectFilterHelper(ProductContext.getOrCreateFactory("xyq"))
                .recordSelection(new JSONObject("{\"price_min\": 10000, \"price_max\": 50000}"), "overall_pet_search");

        ContainerActivity.showFragment(app, RecentFilterFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_recent_filter);
        Await.until(() -> RecyclerRows.count(list) > 0);
        assertEquals(1, RecyclerRows.count(list));
        assertEquals("召唤兽\n价格:100 - 500\n设为常用\n", RecyclerRows.row(list, 0));

        // picking it opens the item list with that filter, and closes
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        Intent items = shadowOf(page).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), items.getComponent().getClassName());
        assertEquals(10000, items.getBundleExtra("key_filer_args").getInt("price_min"));
    }
}
