/*
 * Signs in as the buyer, saves server 1 as the selected server of the xyq product context, and
 * starts the receiver page the way the order confirmation does. Once a role named 逍遥小明 shows, the
 * test listens on KEY_CHOOSE_RECEIVE_ROLE and taps the row tagged 2001. It expects the page to
 * finish and to hand on that role's id.
 */
package com.netease.cbg.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.models.Server;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** The gift receiver picker lists my roles on the picked server and hands the tapped one to the order page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChooseReceiverRoleActivityTest {

    @Test
    public void theTappedRoleIsHandedOn() {
        Login.as(Login.BUYER, "xyq", 1);
        ProductContext xyq = ProductContext.getOrCreateFactory("xyq");
        // Saved before the page starts, since start is given only the host and the product
        // context.
        xyq.getServerInfoStore().saveSelectedServer(new Server(1, "紫禁城"));
        Activity confirm = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChooseReceiverRoleActivity.start(confirm, xyq); // as the order confirmation's receiver row does
        ChooseReceiverRoleActivity page = Robolectric.buildActivity(ChooseReceiverRoleActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        ViewGroup roles = page.findViewById(R.id.layout_roles_container);
        // Roles load in the background; waiting for a role's text keeps the tag lookup below from
        // meeting an empty container.
        Await.until(() -> Views.texts(roles).contains("逍遥小明"));
        List<Object> chosen = new ArrayList<>();
        Observer<Object> order = chosen::add;
        // Subscribed only after the list has loaded, so only the tap can add to chosen.
        BikeHelper.INSTANCE.observeForever("KEY_CHOOSE_RECEIVE_ROLE", order);

        // Rows are tagged with their role id, so the tag picks out the row of role 2001.
        View row = roles.findViewWithTag("2001");
        row.performClick();
        assertTrue(page.isFinishing());
        assertEquals("2001", ((SelectedRoleInfo) chosen.get(0)).getRoleId());
        // The bus outlives the test, so the observer is removed to stop it hearing later sends.
        BikeHelper.INSTANCE.removeObserver("KEY_CHOOSE_RECEIVE_ROLE", order);
    }
}
