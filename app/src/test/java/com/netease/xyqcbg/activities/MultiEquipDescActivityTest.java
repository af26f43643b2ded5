package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;

/** The show_equips_desc action's pager: one page and dot per description, titled by the shown one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MultiEquipDescActivityTest {
    @Test
    public void pagesTheHandedDescriptionsFromTheGivenIndex() {
        Games.enter("xyq");
        String descs = "[{\"title\":\"龙鳞剑\",\"file\":\"equip.html\"},{\"title\":\"青龙战盔\",\"file\":\"equip.html\"}]";
        // as the show_equips_desc inner action builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiEquipDescActivity.class)
                .putExtra("key_equip_desc_datas", descs).putExtra("key_show_index", 1).putExtra("product", "");
        MultiEquipDescActivity activity = Robolectric.buildActivity(MultiEquipDescActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ViewGroup dots = activity.findViewById(R.id.dot_guide_container);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("青龙战盔", activity.getSupportActionBar().getTitle());
        assertEquals(2, dots.getChildCount());
        assertEquals(true, dots.getChildAt(1).isSelected());

        pager.setCurrentItem(0);
        assertEquals("龙鳞剑", activity.getSupportActionBar().getTitle());
        assertEquals(true, dots.getChildAt(0).isSelected());
        assertEquals(false, dots.getChildAt(1).isSelected());
    }
}
