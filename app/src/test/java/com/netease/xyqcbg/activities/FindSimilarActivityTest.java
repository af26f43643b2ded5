package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbg.models.Equip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;

/** 找相似: the reference item fetched by its server and order number on top, the similar items on sale below. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FindSimilarActivityTest {
    @Test
    public void showsTheItemAndTheSimilarOnesOnOtherServers() {
        Games.enter("xyq");
        // the extras startNormal hands the "find_similar" route (the router hands them on as text, so by its own intent)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindSimilarActivity.class)
                .putExtra("server_id", 1).putExtra("key_game_order_sn", "201-1-AAAA03").putExtra("key_type", 0);
        FindSimilarActivity activity = Robolectric.buildActivity(FindSimilarActivity.class, intent).setup().get();
        Await.until(() -> activity.findViewById(R.id.flow_listview) != null
                && rows(((FlowListView) activity.findViewById(R.id.flow_listview)).getListView()) > 0);

        // the reference item on top; below, the items of its kind on sale on the other servers
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_equip_item_top).getVisibility());
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview)).getListView();
        assertEquals(1, rows(list));
        assertEquals("青龙战盔", ((Equip) list.getItemAtPosition(list.getHeaderViewsCount())).equip_name);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
