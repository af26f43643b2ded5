package run;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.FairshowEquipListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older show-period list (nothing newer starts it; opened by its intent): its item's page,
 * where the signed-in buyer collects the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OlderFairShowTest {
    static Activity item(Activity home) {
        Activity list = Robolectric.buildActivity(FairshowEquipListActivity.class,
                new Intent(home, FairshowEquipListActivity.class)).setup().get();
        Journey.until(() -> Views.texts(list.getWindow().getDecorView()).contains("泡泡"));
        Tap.text(list, "泡泡");
        Activity item = Journey.next(list);
        Journey.until(() -> Views.texts(item.getWindow().getDecorView()).contains("公示期"));
        Tap.text(item, "收藏"); // the area around 收藏 takes the tap
        return item;
    }

    @Test
    public void signedInBuyerCollectsAShowPeriodItem() {
        Activity home = Journey.start();
        OlderPages.signIn(home);
        Activity item = item(home);
        Tap.seen(item, "已收藏");
    }
}
