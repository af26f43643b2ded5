package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.activities.FavorContainerActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.MyCollectHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Server;

/**
 * A goto_my_collections link (a message, a web page) opens the signed-in user's favourites; the
 * list's end offers 查看收藏历史, which lists the favourites no longer on sale (one the user bought).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FavouritesFromLinkTest {
    @Test
    public void listsMyFavouritesAndTheirHistory() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Activity favor = Journey.next(Journey.link("marketplace://goto_my_collections"));
        assertEquals(FavorContainerActivity.class, favor.getClass());
        ListView rows = Views.find(favor.findViewById(R.id.flow_listview), ListView.class);
        // the list's footer (below its rows) shows the history entry once the list has finished loading
        Journey.until(() -> Views.texts(rows).contains("查看收藏历史"));
        assertEquals(1, Views.rows(rows));
        assertTrue(Views.row(rows, 0).startsWith("超级神猪"));

        assertTrue(Server.markPaid(Orders.placeOrder(home, "xyq-e2")));
        Tap.text(rows, "查看收藏历史");
        Activity history = Journey.next(favor);
        assertEquals(MyCollectHistoryActivity.class, history.getClass());
        ListView sold = Views.find(history.findViewById(R.id.flow_listview), ListView.class);
        Journey.until(() -> Views.rows(sold) > 0);
        assertTrue(Views.row(sold, 0).startsWith("超级神猪"));
    }
}
