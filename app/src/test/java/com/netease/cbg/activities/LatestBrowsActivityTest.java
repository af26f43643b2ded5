/*
 * Records one xyq item in LatestBrowseManager as the item page would, opens the recent-browse page
 * and waits for its list, then taps the row and checks the item page intent. A long press and the
 * dialog's positive button delete the row. The test waits for the empty-state text and checks that
 * the manager's list is empty too.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.common.LatestBrowseManager;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.JsonBundleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Games;
import run.Views;

/** 最近浏览 (the me page's entry): the items whose pages were opened; a row opens its item, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class LatestBrowsActivityTest {
    @Test
    public void listsOpensAndDeletesABrowsedItem() {
        Games.enter("xyq");
        // as the item page records the item it shows
        Equip seen = JsonBundleUtils.fromJson("{\"product\":\"xyq\",\"serverid\":1,\"game_ordersn\":\"201-1-AAAA03\","
                + "\"equip_name\":\"龙鳞剑\",\"price_desc\":\"520.00\",\"desc_sumup_short\":\"伤害 520\"}", Equip.class);
        LatestBrowseManager.getInstance().addEquipInfo(RuntimeEnvironment.getApplication(), seen);

        LatestBrowsActivity page = Robolectric.buildActivity(LatestBrowsActivity.class).setup().get();
        // The test polls for the list because it may not yet exist in layout_con right after
        // setup.
        Await.until(() -> Views.find(page.findViewById(R.id.layout_con), ListView.class) != null);
        ListView list = Views.find(page.findViewById(R.id.layout_con), ListView.class);
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("龙鳞剑"));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), open.getComponent().getClassName());
        // The browsed item travels as a Serializable extra and keeps its game_ordersn.
        assertEquals("201-1-AAAA03", ((Equip) open.getSerializableExtra("equip_info")).game_ordersn);

        // The long-press listener is called directly with a null view for row 0; the dialog's
        // positive button confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> Views.texts(page.findViewById(R.id.layout_con)).contains(page.getString(R.string.not_scan_equip)));
        // The stored list is checked too, so the delete must reach the manager and not only the
        // view.
        assertEquals(0, LatestBrowseManager.getInstance().getCurrentEquipList().size());
    }
}
