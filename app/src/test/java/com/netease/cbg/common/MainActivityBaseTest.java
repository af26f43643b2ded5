/*
 * Drives the older game selector through one game pick. The md5 file is set up first, as the
 * splash does, before NewMainActivity is built. Picking xyq starts AreaSelectActivity for a
 * result, and the test sends back a chosen area and server by hand. The page should then start
 * xyq's ProductMainActivity and keep server 2 in that product's session.
 */
package com.netease.cbg.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.AreaSelectActivity;
import com.netease.cbg.NewMainActivity;
import com.netease.cbg.ProductMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.TestApp;

/** Picking a game on the older game selector asks for its server, keeps the server picked and opens the game's main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class MainActivityBaseTest {

    @Test
    public void thePickedServerIsKeptAndTheGameOpens() {
        Md5FileManager.initMd5File(); // as the splash does
        NewMainActivity page = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        page.onGameSelected("xyq");
        // The server picker may start after the pick rather than inside the call, so the test
        // peeks without consuming it until it appears; the next line then takes it.
        Await.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AreaSelectActivity.class.getName(), picker.getComponent().getClassName());

        // The extras are the ones a server picker returns: xyq, area 1 电信区, server 2 长安城.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("product", "xyq")
                .putExtra("area_id", 1).putExtra("area_name", "电信区").putExtra("server_id", 2).putExtra("server_name", "长安城"));
        // Once the result has been handled, the next activity started for a result is the game's
        // main page, not a second picker.
        Intent main = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ProductMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("xyq", main.getStringExtra("product"));
        // The server id 2 from the result is read back from xyq's session, which shows the pick
        // was kept and not just passed along.
        assertEquals(2, ProductFactory.getProduct("xyq").Session.getServerId());
    }
}
