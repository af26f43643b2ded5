/*
 * Starts the home page through Journey, signs in as the seller, and taps the tab bar's publish
 * button twice, reading the intent each tap starts. The first must open CustomWebActivity with the
 * publish guide title and a URL containing the publish page path. The second, on the same home
 * page, must open MyEquipActivity, so the button's choice depends on the earlier tap.
 */
package com.netease.cbg.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.cbg.util.WebNavigator;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.TestApp;

/**
 * The tab bar's publish button: a first tap opens the product's publish guide page in the app, a
 * later one the seller's items (我的出售).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PublishGuideHelperTest {
    @Test
    public void publishButtonOpensTheGuideThenMySale() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        home.findViewById(R.id.layout_publish).performClick();
        Intent guide = Journey.nextIntent(home);
        assertEquals(CustomWebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("发布攻略", guide.getStringExtra(WebNavigator.KEY_PARAM_TITLE));
        // The URL is passed as the failure message, so a mismatch shows the full URL that was
        // built.
        assertTrue(guide.getStringExtra(WebNavigator.KEY_PARAM_URL), guide.getStringExtra(WebNavigator.KEY_PARAM_URL).contains("www/publish.html"));

        // Nothing is reset between taps; this result relies on the first tap having happened in
        // the same run.
        home.findViewById(R.id.layout_publish).performClick();
        assertEquals(MyEquipActivity.class.getName(), Journey.nextIntent(home).getComponent().getClassName());
    }
}
