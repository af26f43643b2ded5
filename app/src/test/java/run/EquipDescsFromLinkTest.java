/*
 * Opens a show_equips_desc link that carries two descriptions as URL-encoded JSON with index=1. It
 * then checks that the pager has one page and one dot per description, and that the action-bar
 * title follows whichever page is shown.
 */
package run;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.MultiEquipDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A link to items' descriptions (a web page): one page and dot each, from the given one, titled by the shown one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EquipDescsFromLinkTest {
    @Test
    public void pagesTheDescriptionsFromTheGivenOne() {
        HomeActivity home = Journey.start();
        String descs = "[{\"title\":\"龙鳞剑\",\"file\":\"equip.html\"},{\"title\":\"青龙战盔\",\"file\":\"equip.html\"}]";
        // Uri.encode escapes the JSON's quotes, brackets and commas so the list survives as a
        // single query value; index=1 selects the second entry.
        AppCompatActivity page = (AppCompatActivity) Journey.next(Journey.link("marketplace://show_equips_desc?index=1&descs=" + Uri.encode(descs)));
        assertEquals(MultiEquipDescActivity.class, page.getClass());
        ViewPager pager = page.findViewById(R.id.viewpager);
        ViewGroup dots = page.findViewById(R.id.dot_guide_container);
        assertEquals(2, pager.getAdapter().getCount());
        // With no swipe, the title is already the entry at the link's index, 青龙战盔.
        assertEquals("青龙战盔", page.getSupportActionBar().getTitle());
        assertEquals(2, dots.getChildCount());
        // Moving to page 0 retitles the bar, so the title tracks the shown page and not only the
        // link's index.
        pager.setCurrentItem(0);
        assertEquals("龙鳞剑", page.getSupportActionBar().getTitle());
    }
}
