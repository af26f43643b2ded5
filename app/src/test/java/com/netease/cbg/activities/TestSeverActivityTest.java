/*
 * Opens TestSeverActivity directly from an intent whose context is the home that Journey.start
 * returns, then lets the app settle. The test types an address and confirms both the button and
 * the 确定 dialog it brings up. The current product's server-info store must then hold that address
 * as testServerUrl, a 切换成功 toast must show, and the page must be finishing.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Tap;
import run.TestApp;
import run.Views;

/** The older test-server page (nothing opens it: by its intent): a confirmed address becomes the game's test server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TestSeverActivityTest {
    @Test
    public void confirmedAddressBecomesTheGamesTestServer() {
        Intent intent = new Intent(Journey.start(), TestSeverActivity.class);
        TestSeverActivity page = Robolectric.buildActivity(TestSeverActivity.class, intent).setup().get();
        // Pending work gets half a second to run before the field is filled in.
        Journey.settle(Duration.ofMillis(500));
        page.<android.widget.EditText>findViewById(R.id.edit_text_input).setText("http://xyq-test.dev.example");
        page.findViewById(R.id.btn_confirm).performClick(); // the button shows 确定
        // The click brings up a dialog, and the stored address is read only after its 确定 has been
        // tapped.
        Tap.dialog("确定");
        // ProductFactory.getCurrent() gives the product in force after Journey.start, so the
        // address is read from that game's store.
        assertEquals("http://xyq-test.dev.example", ProductFactory.getCurrent().getServerInfoStore().testServerUrl.get());
        assertEquals("切换成功", Views.toast());
        assertTrue(page.isFinishing());
    }
}
