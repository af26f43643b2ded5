/*
 * Checks BaseBanner's dot selection through a small TitleBanner subclass. The subclass fills the
 * inherited items list with titles and adds one plain View per title to the guide container. The
 * test moves the pager and checks that the selected dot moves with it.
 */
package com.netease.cbg.headline.library.wedget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.headline.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner marks the dot of the page that shows: its dots are the views of its guide container.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBannerTest {

    @Test
    public void aSelectedPageSelectsItsDot() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBanner banner = new TitleBanner(page, "一", "二", "三");
        page.setContentView(banner);
        ViewGroup dots = banner.findViewById(R.id.banner_guide_container);

        ((ViewPager) banner.findViewById(R.id.viewpager_adbanner)).setCurrentItem(1);
        // Selecting page 1 selects the dot at index 1.
        assertTrue(dots.getChildAt(1).isSelected());

        ((ViewPager) banner.findViewById(R.id.viewpager_adbanner)).setCurrentItem(2);
        // The previous dot loses its selection, so only the current page's dot stays selected.
        assertFalse(dots.getChildAt(1).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());
    }

    /** A banner of titles, one dot a title in its guide container. */
    private static class TitleBanner extends BaseBanner<String> {
        /**
         * The null AttributeSet builds the banner from code, as without XML attributes.
         */
        TitleBanner(Context context, String... titles) {
            super(context, null);
            ViewGroup dots = findViewById(R.id.banner_guide_container);
            for (String title : titles) {
                items.add(title);
                // One dot per title keeps dot index i matched to page i.
                dots.addView(new View(context));
            }
            ((ViewPager) findViewById(R.id.viewpager_adbanner)).getAdapter().notifyDataSetChanged();
        }

        @Override
        protected View createItemView(ViewGroup container, int position) {
            TextView view = new TextView(getContext());
            view.setText(items.get(position));
            container.addView(view);
            return view;
        }
    }
}
