package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.FindSimilarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A returning xyq user follows a goto_similar_equips link (server id and order number of 泡泡) opens 找相似 with 泡泡 on top over the items like it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FindSimilarFromLinkTest {
    @Test
    public void listsTheItemsLikeTheLinkedOne() {
        Journey.start();
        Activity similar = Journey.next(Journey.link("marketplace://goto_similar_equips?serverid=1&game_ordersn=201-1-AAAA04"));
        assertEquals(FindSimilarActivity.class, similar.getClass());
        Journey.until(() -> Views.texts(similar.findViewById(R.id.flow_listview)).contains("超级神猪"));
        Tap.seen(similar.findViewById(R.id.layout_equip_item_top), "泡泡");
        Tap.seen(similar.findViewById(R.id.flow_listview), "超级神猪");
    }
}
