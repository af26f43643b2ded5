/*
 * Drives the xyq MainActivity under Robolectric in two independent tests. One reads each tab's
 * label from its custom view, then clicks the fourth tab and checks that the ViewPager follows to
 * the matching fragment. The other signs a user in before building the page, waits for the licence
 * dialog, confirms it, and reads the accepted state back through
 * ProtocolWebActivityTest.needsToAccept from the cbg activities package.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.ProtocolWebActivityTest;
import com.netease.xyqcbg.fragments.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Games;
import run.Login;

/** The xyq main page (as ProductMainActivity forwards product "xyq" to it): its tab bar, and a tab's click switches the page; a user who has not accepted the licence must, in a dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MainActivityTest {
    @Test
    public void tabBarShowsTheFourTabsAndAClickSwitchesThePage() {
        Games.enter("xyq");
        MainActivity page = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        TabLayout tabs = page.findViewById(R.id.tablayout_main);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles come from each tab's custom view, not from Tab.getText, and each is followed
            // by a space, so the expected string ends with one.
            titles.append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_tab)).getText()).append(' ');
        }
        assertEquals("首页 分类 购物车 我的 ", titles.toString());

        ViewPager pager = page.findViewById(R.id.viewpager_main);
        // Clicking the custom view rather than calling select() sends the switch through the tab's
        // own click handling; index 3 is 我的.
        tabs.getTabAt(3).getCustomView().performClick();
        assertEquals(3, pager.getCurrentItem());
        // instantiateItem hands back the adapter's fragment for position 3, which ties the fourth
        // tab to MineFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 3) instanceof MineFragment);
    }

    @Test
    public void aUserWhoHasNotAcceptedTheLicenceAcceptsItInTheDialog() {
        Games.enter("xyq");
        Login.as("fan@example.com", "xyq", 1);
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // A one-element array lets the lambda below keep the dialog it finds, because a captured
        // local cannot be reassigned.
        Dialog[] licence = {null};
        Await.until(() -> (licence[0] = licenceDialog()) != null);
        licence[0].findViewById(R.id.btn_confirm).performClick();
        // Waiting for the dismissal lets the confirm click finish its work before the accepted
        // state is read.
        Await.until(() -> !licence[0].isShowing());
        assertFalse(ProtocolWebActivityTest.needsToAccept());
    }

    /**
     * Returns the first showing dialog that contains tv_privacy, or null while none does, which
     * keeps the wait above polling; other dialogs on the page are skipped.
     */
    private static Dialog licenceDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_privacy) != null) return d;
        }
        return null;
    }
}
