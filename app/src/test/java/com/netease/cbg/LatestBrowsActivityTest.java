/*
 * Picks the xyq game and seeds the recently-browsed store directly through LatestBrowseManager
 * with one item map. It then opens the page and checks three things: the first row, the intent
 * that row's click starts, and the empty text after clearing. The clicked row hands the stored map
 * back as the equip_info extra, which ties the row to the seeded game_ordersn.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.LatestBrowseManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Views;

/** 最近浏览 lists the items whose pages were opened; a row opens its item again; 清空 empties the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class LatestBrowsActivityTest {
    @Test
    @SuppressWarnings("unchecked")
    public void listsOpensAndClearsTheBrowsedItems() {
        Screens.pickGame("xyq", "梦幻西游");
        // the item page records each item it shows (EquipInfoActivity.addToLatestBrowse)
        Map<String, String> seen = new HashMap<>();
        seen.put("product", "xyq");
        seen.put("serverid", "1");
        seen.put("game_ordersn", "201-1-AAAA03");
        seen.put("equip_name", "龙鳞剑");
        seen.put("price_desc", "520.00");
        seen.put("desc_sumup_short", "伤害 520 / 特技 破血狂攻");
        LatestBrowseManager.getInstance().addEquipInfo(RuntimeEnvironment.getApplication(), seen);

        LatestBrowsActivity page = Robolectric.buildActivity(LatestBrowsActivity.class).setup().get();
        View root = page.findViewById(R.id.layout_con);
        // Polls until a ListView exists under layout_con, so the lookup below does not run before
        // the page has added it.
        Screens.until(() -> Views.find(root, ListView.class) != null);
        ListView list = Views.find(root, ListView.class);
        assertTrue(Views.row(list, 0).contains("龙鳞剑"));
        Views.rowView(list, 0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), open.getComponent().getClassName());
        // The extra comes back as a serializable map; this unchecked cast is why the method
        // suppresses the warning.
        assertEquals("201-1-AAAA03", ((Map<String, String>) open.getSerializableExtra("equip_info")).get("game_ordersn"));

        Screens.text(page.getWindow().getDecorView(), "清空").performClick();
        // Clearing asks for confirmation first: the latest dialog's right button confirms it,
        // after which the empty-state text is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right_btn).performClick();
        Screens.until(() -> Screens.text(root, "您没有最近浏览的商品") != null);
        assertNotNull(Screens.text(root, "您没有最近浏览的商品"));
    }
}
