package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbg.models.Equip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;

/** The best picks list shows the server's picks; a tap opens the item's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SelectedEquipActivityTest {
    @Test
    public void listsTheBestPicksAndOpensTheTappedOne() {
        Games.enter("xyq");
        SelectedEquipActivity activity = Robolectric.buildActivity(SelectedEquipActivity.class).setup().get();
        FlowListView flow = activity.findViewById(R.id.flow_listview);
        ListView list = flow.getListView();
        Await.until(() -> rows(list) > 0);

        // the game's items on sale and in fair show
        assertEquals(9, rows(list));
        Equip first = (Equip) list.getItemAtPosition(0);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.eid, detail.getStringExtra("key_param_eid"));
    }

    /** The list's item rows (the flow list adds a footer). */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
