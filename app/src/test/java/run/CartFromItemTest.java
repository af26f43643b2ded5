package run;

import android.app.Activity;
import com.netease.cbg.R;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signed in, an item's 加入购物车, then the item page's cart entry: the cart page lists the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CartFromItemTest {
    @Test
    public void addedItemShowsInTheCart() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        EquipDetailActivity item = Items.open(home, "角色", "109级大唐官府");
        Tap.text(item, "加入购物车");
        Tap.id(item, R.id.layout_cart); // the cart icon
        Activity cart = Journey.next(item);
        Tap.seen(cart, "109级大唐官府");
    }
}
