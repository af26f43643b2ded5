package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.EquipListActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.SearchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 搜索商品 from the xyq home: a word lists the server's items of that name, the list's bar shows the word
 * (a tap on it opens the search page with the word), a row opens the item; 梦幻币 lists the coins on sale
 * on the signed-in user's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SearchTest {
    @Test
    public void aWordListsItsItemsAndARowOpensTheItem() {
        HomeActivity home = Journey.start();
        Tap.text(home, "搜索商品");
        Activity search = Journey.next(home);
        EditText box = search.findViewById(R.id.edittext_search);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // no word: nothing to search
        Journey.settle(Duration.ofMillis(300));
        assertNull(shadowOf(search).peekNextStartedActivity());

        box.setText("龙鳞");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity list = Journey.next(search);
        assertEquals(EquipListActivity.class, list.getClass());
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) > 0);
        assertEquals(1, Views.rows(rows));
        Journey.settle(Duration.ofMillis(300));
        // the list's bar shows the word and the cart once; a tap on the word opens the search page with it in the box
        View bar = list.findViewById(R.id.toolbar);
        Tap.seen(bar, "购物车");
        assertEquals("龙鳞\n购物车\n", Views.texts(bar));
        Tap.text(bar, "龙鳞");
        Activity again = Journey.next(list);
        Tap.seen(again.findViewById(R.id.edittext_search), "龙鳞");
        Journey.back(again);
        Tap.text(rows, "龙鳞剑");
        Activity detail = Journey.next(list);
        assertEquals(EquipDetailActivity.class, detail.getClass());
        assertEquals("xyq-e3", detail.getIntent().getStringExtra("key_param_eid"));
    }

    @Test
    public void theSearchKeyOnAnEmptyBoxSearchesTheHintWord() {
        HomeActivity home = Journey.start();
        // as the home's search box opens it while it shows a hot word (the stand-in's home has none)
        home.startActivity(new Intent(home, SearchActivity.class).putExtra("key_hint_word", "龙鳞"));
        Activity search = Journey.next(home);
        ((EditText) search.findViewById(R.id.edittext_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity list = Journey.next(search);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) > 0);
        assertEquals(1, Views.rows(rows));
        Tap.seen(rows, "龙鳞剑");
    }

    @Test
    public void theCoinWordListsTheCoinsOnSale() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER); // coins are listed on the role's server
        Journey.tab(home, "梦幻西游");
        Tap.text(home, "搜索商品");
        Activity search = Journey.next(home);
        EditText box = search.findViewById(R.id.edittext_search);
        box.setText("梦幻币");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity list = Journey.next(search);
        ListView rows = ((FlowListView) list.findViewById(R.id.flow_listview_equip)).getListView();
        Journey.until(() -> Views.rows(rows) > 0);
        assertEquals(3, Views.rows(rows));
        Tap.text(rows, "300万两");
        Tap.seen(Journey.next(list), "¥30"); // the coin listing's page
    }
}
