package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Views;

/** 热搜 (by its own intent: nothing in the program starts it): a tab per kind of the game's kind file, each the server's recommended items of the user's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HotSearchActivityTest {
    @Test
    public void showsATabPerKindWithItsRecommendedItems() {
        Games.enter("xyq");
        // the server the user picked, as the server list saves it
        ProductFactory.getCurrent().getServerInfoStore().saveSelectedServer(new Server(1, "紫禁城"));
        HotSearchActivity page = Robolectric.buildActivity(HotSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotSearchActivity.class).putExtra("key_kind_id", 100)).setup().get();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals("全部商品\n", Views.texts(tabs));

        ListView list = Views.find(page.getSupportFragmentManager().getFragments().get(0).getView(), FlowListView.class).getListView();
        Await.until(() -> Views.rows(list) == 4);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) rows.append(((Equip) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).equip_name).append('\n');
        assertTrue(rows.toString(), rows.toString().contains("超级神猪"));
        assertFalse(rows.toString(), rows.toString().contains("青龙战盔")); // another server's
    }
}
