package com.netease.cbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;

/**
 * The publish panel over the home page (nothing in the program builds it; the tab bar's publish
 * button opens the newer PublishEquipDialog): it slides up with its entries, hides the off-sale entry
 * of a user with nothing off sale, and its close button slides it away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PublishTabPopWindowTest {
    @Test
    public void thePanelShowsItsEntriesAndCloses() {
        HomeActivity home = Journey.start();
        ProductFactory xyq = ProductFactory.getCurrent();
        ViewGroup content = home.findViewById(android.R.id.content);
        View panel = LayoutInflater.from(home).inflate(R.layout.dialog_publish_equip, content, false);
        content.addView(panel);
        PublishTabPopWindow popup = new PublishTabPopWindow(home, xyq.getConfig().publishTabSaleEntranceV2.getDatas(), xyq, panel);
        popup.show();
        Journey.settle(Duration.ofMillis(500));
        assertTrue(panel.isShown());
        assertTrue(panel.findViewById(R.id.publish_tips_layout).isShown());
        assertFalse(panel.findViewById(R.id.undercarriage_container).isShown());

        panel.findViewById(R.id.publish_dialog_close).performClick();
        Journey.settle(Duration.ofMillis(500));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
