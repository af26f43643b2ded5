package run;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the launcher, a signed-in buyer finds that 龙鳞剑's item page shows the similar items of its kind on sale (青龙战盔, of
 * another server) under 相似推荐, and a tap on one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SimilarItemsJourneyTest {
    @Test
    public void opensASimilarItemFromTheItemPage() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        EquipDetailActivity item = Items.open(home, "装备", "龙鳞剑");
        Journey.until(() -> Views.texts(item.findViewById(R.id.rv_sim_reco)).contains("青龙战盔"));
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_similar_recommend_title).getVisibility());
        Tap.text(item.findViewById(R.id.rv_sim_reco), "青龙战盔");
        EquipDetailActivity similar = (EquipDetailActivity) Journey.next(item);
        Journey.until(() -> Views.texts(similar.findViewById(R.id.tv_equip_detail_name)).contains("青龙战盔"));
    }
}
