package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.EquipSearchKey;

import org.json.JSONArray;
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

/** Search results (as the search page opens them for a picked key): the server's items that match the key; a new word from the search bar reloads them in place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SearchEquipListActivityTest {
    @Test
    public void listsTheItemsOfTheKey() throws Exception {
        Games.enter("xyq");
        EquipSearchKey key = EquipSearchKey.parse(new JSONArray("[\"神猪\", 0, [\"3\"], \"shenzhu\", \"sz\"]"));
        SearchEquipListActivity page = Robolectric.buildActivity(SearchEquipListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchEquipListActivity.class).putExtra("key_search_word", key)).setup().get();
        ListView list = Views.find(page.getWindow().getDecorView(), ListView.class);
        Await.until(() -> Views.rows(list) > 0);

        assertEquals(1, Views.rows(list));
        assertEquals("超级神猪", ((Equip) list.getAdapter().getItem(list.getHeaderViewsCount())).equip_name);

        // the search bar opens the search page for a new word; its answer reloads the list in place
        page.findViewById(R.id.layout_search).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        EquipSearchKey sword = EquipSearchKey.parse(new JSONArray("[\"龙鳞\", 0, [\"4\"], \"longlin\", \"ll\"]"));
        shadowOf(page).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("key_search_word", sword));
        Await.until(() -> Views.rows(list) > 0 && "龙鳞剑".equals(((Equip) list.getAdapter().getItem(list.getHeaderViewsCount())).equip_name));
        assertEquals(1, Views.rows(list));
        assertEquals("龙鳞", ((TextView) page.findViewById(R.id.tv_search_text)).getText().toString());
    }
}
