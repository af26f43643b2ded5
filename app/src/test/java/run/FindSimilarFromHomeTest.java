package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.FindSimilarActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The xyq home's 全部推荐: a row's long press, 找相似 shows the row's item over the items like it (the pet 泡泡: the pet 超级神猪), and no empty text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp") // the bar opens under the row: on a shorter screen it is below the home's fold, which Tap can't scroll (ConsecutiveScrollerLayout)
public class FindSimilarFromHomeTest {
    @Test
    public void findsTheItemsLikeAHomeRow() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Journey.tab(home, "梦幻西游");
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "泡泡") != null);
        View row = Tap.find(home.getWindow().getDecorView(), "泡泡");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Journey.settle(Duration.ofMillis(500)); // the row shows its feedback bar (不感兴趣, 找相似)
        Tap.text(home, "找相似");
        Activity similar = Journey.next(home);
        assertEquals(FindSimilarActivity.class, similar.getClass());
        Journey.until(() -> Views.texts(similar.findViewById(R.id.flow_listview)).contains("超级神猪"));
        Tap.seen(similar.findViewById(R.id.layout_equip_item_top), "泡泡");
        Tap.seen(similar.findViewById(R.id.flow_listview), "超级神猪");
        assertFalse(similar.findViewById(R.id.tv_empty_txt).isShown());
    }
}
