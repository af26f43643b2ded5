/*
 * Drives the subscription condition editor the way a user reaches it.
 * SubscribeEquipListActivityTest's helper creates the buyer's pet subscription and opens its item
 * list, and a tap on that list's title starts the editor. openEditor then presses the edit menu
 * item, so each test starts in edit mode. One test renames and saves, then reopens 我的订阅 and
 * expects the single subscription to carry the new name. The other expects an empty name to be
 * refused with a toast and no result set.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import run.Await;
import run.TestApp;
import run.Views;

/** 订阅条件 (opened from a subscription's item list): editing renames and saves that same subscription on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SubscribeConditionEditActivityTest {
    /** The buyer's pet subscription's editor, opened from its item list's title, in edit mode. */
    private static SubscribeConditionEditActivity openEditor() {
        SubscribeEquipListActivity list = SubscribeEquipListActivityTest.openPetSubscription();
        // The editor is built from the intent the title tap started, so it gets whatever extras
        // the list passes for this subscription.
        list.findViewById(R.id.layout_subscribe_title).performClick();

        SubscribeConditionEditActivity page = Robolectric.buildActivity(SubscribeConditionEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Edit mode is switched on through the menu handler, as a tap on the toolbar item would
        // do.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        return page;
    }

    @Test
    public void savesTheNewNameToTheSameSubscription() {
        SubscribeConditionEditActivity page = openEditor();
        ((EditText) page.findViewById(R.id.et_subscribe_name)).setText("百元宝宝");
        page.findViewById(R.id.btn_normal_filter_confirm).performClick();
        // The save is awaited on two signs: RESULT_OK has been set, and the name view is shown
        // again.
        Await.until(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK && page.findViewById(R.id.tv_subscribe_name).isShown());

        MySubscribeActivity again = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        ListView rows = Views.find(again.getWindow().getDecorView(), ListView.class);
        Await.until(() -> Views.rows(rows) > 0);
        // Still one row: the save changed the existing subscription instead of adding one.
        assertEquals(1, Views.rows(rows));
        assertTrue(Views.row(rows, 0), Views.row(rows, 0).contains("百元宝宝"));
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSaved() {
        SubscribeConditionEditActivity page = openEditor();
        ((EditText) page.findViewById(R.id.et_subscribe_name)).setText("");
        page.findViewById(R.id.btn_normal_filter_confirm).performClick();
        assertEquals(page.getString(R.string.subscribe_name_cannot_be_empty), Views.toast());
        // RESULT_CANCELED is an activity's default result, so this shows the page never set OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
