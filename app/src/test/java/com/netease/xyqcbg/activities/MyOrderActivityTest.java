package com.netease.xyqcbg.activities;


import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;

/** The xyq order page (opened by its own intent, as its manifest entry allows): the user's orders in its first tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MyOrderActivityTest {
    @Test
    public void theFirstTabListsTheUsersOrders() {
        Login.as(Login.BUYER, "xyq", 1);
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        Fragment all = page.getSupportFragmentManager().getFragments().get(0);
        ListView orders = (ListView) all.getView();
        // the seed's one xyq order of this buyer
        Await.until(() -> orders.getAdapter().getCount() == 1);
    }
}
