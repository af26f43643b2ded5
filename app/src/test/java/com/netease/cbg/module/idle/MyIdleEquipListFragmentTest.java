/*
 * Enters xyq, signs in as the seller and opens MyIdleEquipListFragment in a ContainerActivity. The
 * list loads in the background, so the test waits for 泡泡 to appear among the rows, then checks
 * that 超级神猪 is absent.
 */
package com.netease.cbg.module.idle;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;
import run.RecyclerRows;
import run.TestApp;

/** 置换升级 (as an idle item's page opens it) lists the user's items that are not up for sale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyIdleEquipListFragmentTest {
    @Test
    public void listsTheUsersIdleItems() {
        Games.enter("xyq");
        Login.as(Login.SELLER, "xyq", 1);
        Application app = RuntimeEnvironment.getApplication();
        ContainerActivity.showFragment(app, MyIdleEquipListFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // FlowRecyclerView wraps the RecyclerView that holds the rows.
        RecyclerView list = ((FlowRecyclerView) page.findViewById(R.id.flow_recycler_view)).getRecyclerView();
        // Waiting for an item that should be listed makes the absence check below run on a loaded
        // list, not an empty one.
        Await.until(() -> RecyclerRows.all(list).contains("泡泡"));
        assertFalse(RecyclerRows.all(list).contains("超级神猪"));
    }
}
