package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.netease.cbg.models.Equip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.TestApp;
import run.Views;

/** The item list of one kind (as a kind row opens it): the server's items of that kind on sale on the chosen server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EquipListActivityTest {
    @Test
    public void listsTheItemsOfTheKind() {
        Games.enter("xyq");
        Bundle query = new Bundle();
        query.putString("pass_fair_show", "1");
        query.putInt("kindid", 3);
        query.putInt("serverid", 1);
        EquipListActivity page = Robolectric.buildActivity(EquipListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipListActivity.class).putExtra("key_title", "召唤兽")
                        .putExtra("key_show_select_server", true).putExtra("key_query_params", query)).setup().get();
        ListView list = Views.find(page.getWindow().getDecorView(), ListView.class);
        Await.until(() -> Views.rows(list) > 0);

        assertEquals(1, Views.rows(list));
        assertEquals("超级神猪", ((Equip) list.getAdapter().getItem(list.getHeaderViewsCount())).equip_name);
    }
}
