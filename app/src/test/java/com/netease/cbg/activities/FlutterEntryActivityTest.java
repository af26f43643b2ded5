package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.util.LocalBroadcastUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Journey;

/**
 * The Flutter entry page (declared; nothing in the program opens it, so it opens by its intent):
 * its Flutter app starts on its initial route and the page stays through a game switch to a game
 * whose data the device holds; a switch with no game chosen (a first start) closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FlutterEntryActivityTest {
    private static FlutterEntryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlutterEntryActivity.class);
        return Robolectric.buildActivity(FlutterEntryActivity.class, intent).setup().get();
    }

    private static void switchGame(FlutterEntryActivity page) {
        LocalBroadcastUtil.sendBroadcast2(page, new Intent(ActionBroadcasts.switchGameSuccessAction));
        Journey.settle(Duration.ofMillis(300));
    }

    @Test
    public void startsItsFlutterAppAndFollowsAGameSwitch() {
        // a first start: no game chosen yet, so a switch closes the page
        FlutterEntryActivity first = open();
        switchGame(first);
        assertTrue(first.isFinishing());

        Journey.start(); // the start fetches the chosen game's data
        FlutterEntryActivity page = open();
        assertEquals(List.of("/"), page.getFlutterRouter().getRoutes());
        switchGame(page);
        assertFalse(page.isFinishing());
    }
}
