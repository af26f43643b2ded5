/*
 * Signs in as buyer on xyq server 1, opens the appointed-to-me page and waits for the list inside
 * its FlowListView to fill. The single row is then checked by its item and tapped, and the intent
 * that opens the item's detail is read.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** 预约我的 (as NavigationUtil opens it) lists the items appointed to the signed-in user; a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppointedToMeActivityTest {
    @Test
    public void listsTheItemsAppointedToMeAndOpensOne() {
        // Server 1 of xyq is the buyer's server for this list.
        Login.as(Login.BUYER, "xyq", 1);
        AppointedToMeActivity page = Robolectric.buildActivity(AppointedToMeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointedToMeActivity.class)).setup().get();
        ListView list = Views.find(page.findViewById(R.id.layout_con), FlowListView.class).getListView();
        Await.until(() -> Views.rows(list) > 0);

        assertEquals(1, Views.rows(list));
        // A ListView with headers hands out an adapter whose positions count the headers too, so
        // the first item sits at getHeaderViewsCount().
        assertEquals("龙鳞剑", ((Equip) list.getAdapter().getItem(list.getHeaderViewsCount())).equip_name);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The item reaches the detail page as a Serializable extra under KEY_EQUIP_INFO; its eid
        // is xyq-e3.
        assertEquals("xyq-e3", ((Equip) detail.getSerializableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).eid);
    }
}
