package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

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
import run.Views;

/** The older xyq 我的出售 (opened by its own intent, as its manifest entry allows): its 上架中 tab lists the items on sale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MyEquipActivityTest {
    @Test
    public void theFirstTabListsTheSellersItemsOnSale() {
        Login.as(Login.SELLER, "xyq", 1);
        MyEquipActivity page = Robolectric.buildActivity(MyEquipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyEquipActivity.class)).setup().get();
        Fragment onSale = page.getSupportFragmentManager().getFragments().get(0);
        Await.until(() -> onSale.getView() != null && Views.rows(Views.find(onSale.getView(), ListView.class)) > 0);
        // the same four items that the newer 我的出售 lists on its 上架中 tab
        assertEquals(4, Views.rows(Views.find(onSale.getView(), ListView.class)));
    }
}
