package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.RankingListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;

/** The ranking categories of the chosen game, each with its top items, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class RankingListActivityTest {
    @Test
    public void showsTheServersRankingsWithTheirTopItems() {
        Games.enter("xyq");
        // the user centre opens it with the role's server, 0 without a role
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingListActivity.class).putExtra("key_server_id", 0);
        RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class, intent).setup().get();
        ListView list = ((FlowListView) activity.findViewById(R.id.lv_rank_type_list)).getListView();
        Await.until(() -> rows(list) >= 2);

        RankingListEntity byPrice = (RankingListEntity) list.getItemAtPosition(0);
        assertEquals("价格榜", byPrice.mName);
        assertEquals(3, byPrice.mEquipList.size());
        assertEquals("109级大唐官府", byPrice.mEquipList.get(0).equip_name);
        assertEquals("人气榜", ((RankingListEntity) list.getItemAtPosition(1)).mName);
    }

    /** The list's item rows (the flow list adds a footer). */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
