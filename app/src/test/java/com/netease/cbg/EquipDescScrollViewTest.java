/*
 * Builds three description maps sharing a file and a date, then opens EquipDescScrollView at index
 * 1 with a shared description. It checks the dot row under page_control, the pager's adapter count
 * and current item, and the map getEquipData returns for a page.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The swipe pager of an item's descriptions, as the item page's list action opens it: one page and
 * one dot per description, opened at the tapped one, each page with the item's shared description.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class EquipDescScrollViewTest {
    @Test
    public void pagesThroughTheDescriptions() {
        Screens.pickGame("xyq", "梦幻西游");
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (String title : new String[]{"人物属性", "召唤兽", "装备"}) {
            Map<String, String> m = new HashMap<>();
            m.put("file", "equip_desc.html");
            m.put("title", title);
            m.put("create_time", "2026-12-01");
            list.add(m);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipDescScrollView.class)
                .putExtra("data_list", list).putExtra("currentIdx", 1).putExtra("product", "xyq")
                .putExtra("public_equip_desc", "109级大唐官府");
        EquipDescScrollView page = Robolectric.buildActivity(EquipDescScrollView.class, intent).setup().get();
        // One dot per map: page_control's child count equals the list's size, 3.
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.page_control)).getChildCount());
        ViewPager pager = page.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // currentIdx 1 opens the pager on the second page, 召唤兽.
        assertEquals(1, pager.getCurrentItem());
        // The third map had no desc of its own, so the 109级大唐官府 it returns comes from the
        // public_equip_desc extra.
        assertEquals("109级大唐官府", page.getEquipData(2).get("desc"));
    }
}
