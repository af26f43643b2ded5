/*
 * Signs in the buyer, opens AppointedToMeActivity and reads the ListView inside its layout_con,
 * expecting exactly one row naming 龙鳞剑.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Views;

/** 指定我 lists the items sellers appointed to the signed-in buyer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AppointedToMeActivityTest {
    @Test
    public void listsTheItemsAppointedToTheBuyer() {
        Screens.loginBuyer();
        AppointedToMeActivity page = Robolectric.buildActivity(AppointedToMeActivity.class).setup().get();
        ListView list = Views.find(page.findViewById(R.id.layout_con), ListView.class);
        // Waits for the first row before counting, so the equality below checks the loaded list
        // rather than an empty one before the response.
        Await.until(() -> Views.rows(list) > 0);
        assertEquals(1, Views.rows(list));
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("龙鳞剑"));
    }
}
