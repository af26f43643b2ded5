package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.activities.SearchActivity;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A returning yys user, signed out, taps the home bar's message icon (the sign-in page opens),
 * then searches from the bar: a word that names no item finds nothing; the search page suggests
 * the item names that match the typed word, the picked name lists its items (the search result
 * page, its bar showing the name: a tap on it opens the search page again), a row opens the item's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YysSearchTest {
    @Test
    public void findsAnItemByItsSuggestedName() {
        HomeActivity home = Journey.start("yys");
        // the title bar's message icon, signed out, opens the sign-in page
        Tap.id(home, R.id.iv_msg);
        assertEquals(UrsLoginActivity.class.getName(), Journey.nextIntent(home).getComponent().getClassName());
        Tap.id(home, R.id.layout_search);
        SearchActivity search = (SearchActivity) Journey.next(home);
        EditText field = search.findViewById(R.id.edittext_search);
        field.setText("无此物"); // a word that names no item: the keyboard's search key finds nothing
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Journey.next(search);
        Journey.until(() -> "搜索不到该关键词".equals(Views.toast()));
        field.setText("六星");
        ListView names = search.findViewById(R.id.listview_autocomplete);
        Journey.until(() -> names.getCount() > 0);
        Items.tapRow(names, "六星破势");
        Activity list = Journey.next(search);
        Tap.text(list.findViewById(R.id.toolbar), "六星破势"); // the list's bar shows the name; a tap on it opens the search page
        Activity again = Journey.next(list);
        assertEquals(SearchActivity.class, again.getClass());
        Tap.drawn(again.findViewById(R.id.edittext_search), "the search box");
        Journey.back(again);
        Items.openRow(list, "六星破势", "暴击伤害 +89%");
    }
}
