/*
 * Starts the picture browser through its companion start from a plain host activity, then builds
 * the page from the started intent. The counter reads position plus one over all pictures, and the
 * pager holds every picture in one run. The tab follows whichever group the current position falls
 * in.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The item's pictures, grouped under tabs: opens on the tapped picture and its tab; a tab jumps to its first picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ImageBrowseActivityTest {
    /**
     * Five pictures in two groups: 外观 covers pager positions 0 to 2, and 属性 covers positions 3 and
     * 4.
     */
    private static final String PICS = "[{\"tab_name\":\"外观\",\"contents\":[{\"image\":\"a1.png\"},{\"image\":\"a2.png\"},{\"image\":\"a3.png\"}]},"
            + "{\"tab_name\":\"属性\",\"contents\":[{\"image\":\"b1.png\"},{\"image\":\"b2.png\"}]}]";

    @Test
    public void opensOnTheTappedPictureAndJumpsByTab() {
        // as the item page's picture list opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Start index 3 is the fourth picture, so the counter reads 4/5 and the page opens in 属性.
        ImageBrowseActivity.Companion.start(host, 3, PICS);
        ImageBrowseActivity page = Robolectric.buildActivity(ImageBrowseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView counter = page.findViewById(R.id.tv_indicator);
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals("4/5", counter.getText().toString());
        assertEquals(3, pager.getCurrentItem());
        assertEquals(2, tabs.getTabCount());

        // Selecting 外观 jumps to its first picture, at position 0.
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/5", counter.getText().toString());
        // Position 4 lies in 属性, so the tab selection follows to index 1.
        pager.setCurrentItem(4);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void aGroupWithoutPicturesBeforeOthersGetsNoTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty 视频 group adds no pictures and no tab. Index 1 is the second of two pictures,
        // giving 2/2, and 外观 becomes tab 0.
        ImageBrowseActivity.Companion.start(host, 1, "[{\"tab_name\":\"视频\",\"contents\":[]},"
                + "{\"tab_name\":\"外观\",\"contents\":[{\"image\":\"a1.png\"},{\"image\":\"a2.png\"}]}]");
        ImageBrowseActivity page = Robolectric.buildActivity(ImageBrowseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) page.findViewById(R.id.tv_indicator)).getText().toString());
        assertEquals(0, ((TabLayout) page.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }
}
