package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.cbg.activities.FavorContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A collect_rank link (a message, a web page) opens the collect rank (收藏榜), which lists the items on sale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CollectRankFromLinkTest {
    @Test
    public void listsTheCollectRank() {
        Journey.start();
        Activity rank = Journey.next(Journey.link("marketplace://collect_rank"));
        assertEquals(FavorContainerActivity.class, rank.getClass());
        Tap.seen(rank, "超级神猪");
        Tap.seen(rank, "收藏榜");
    }
}
