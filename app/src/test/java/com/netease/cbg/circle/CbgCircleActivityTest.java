package com.netease.cbg.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.RecyclerRows;
import run.Tap;
import run.Views;

/**
 * The strength circle page (nothing in the program starts it; it opens by its manifest entry): its
 * one tab 实力圈 lists what the players did with the game's items, newest first (a favourite, a
 * purchase, items put on sale), and a tapped row opens that item's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CbgCircleActivityTest {
    @Test
    public void listsThePlayersDealsAndOpensTheTappedItem() {
        HomeActivity home = Journey.start();
        Activity circle = Robolectric.buildActivity(CbgCircleActivity.class, new Intent(home, CbgCircleActivity.class)).setup().get();
        View page = circle.getWindow().getDecorView();
        Journey.until(() -> Tap.find(page, "【收藏】了该商品") != null);
        assertTrue(Views.texts(page).startsWith("实力圈"));
        RecyclerView list = ((FlowRecyclerView) page.findViewById(R.id.flow_recycler_view)).getRecyclerView();
        String rows = RecyclerRows.all(list);
        assertTrue(rows, rows.indexOf("【收藏】") < rows.indexOf("【购买】") && rows.indexOf("【购买】") < rows.indexOf("【寄售】"));

        Tap.text(page, "【收藏】了该商品");
        Intent item = Journey.nextIntent(circle);
        assertEquals(EquipDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("xyq-e2", item.getStringExtra("key_param_eid"));
    }
}
