package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.netease.cbg.R;
import com.netease.cbg.adapter.ListFragmentAdapter2;
import com.netease.cbg.models.Equip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** 我的出售 opens on 上架中: the seller's items on sale, not the one still in its fair show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyEquipActivityTest {
    @Test
    public void listsTheSellersItemsOnSale() {
        Login.as(Login.SELLER, "xyq", 1);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // as the 我 page's 我的出售 opens it
        MyEquipActivity.start(me, 0);
        Intent started = shadowOf(me).getNextStartedActivity();
        MyEquipActivity page = Robolectric.buildActivity(MyEquipActivity.class, started).setup().get();
        // the pager makes its pages when it is laid out, as on a screen
        android.view.View screen = page.getWindow().getDecorView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        ListFragmentAdapter2 tabs = (ListFragmentAdapter2) ((ViewPager2) page.findViewById(R.id.viewpager2)).getAdapter();
        Await.until(() -> tabs.getFragments().get(0).getView() != null
                && Views.rows(Views.find(tabs.getFragments().get(0).getView(), ListView.class)) > 0);
        ListView list = Views.find(tabs.getFragments().get(0).getView(), ListView.class);
        StringBuilder rows = new StringBuilder();
        // the rows' items (the placeholder row layout shows no text)
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Equip) rows.append(((Equip) list.getItemAtPosition(i)).equip_name).append('\n');
        }
        assertEquals(rows.toString(), 4, Views.rows(list));
        assertTrue(rows.toString(), rows.indexOf("109级大唐官府") >= 0 && rows.indexOf("泡泡") < 0);
    }
}
