package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the launcher, a signed-in buyer opens 我的优惠券 from the wallet: it counts the unused
 * coupons and red packets and lists the unused coupon; its 优惠券 entry opens the coupons by
 * state (its help icon opens the coupon help page), where the used tab lists the used one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CouponJourneyTest {
    @Test
    public void findsItsCouponsFromTheWallet() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.id(home, R.id.my_wallet_layout);
        Activity wallet = Journey.next(home);
        Journey.until(() -> Tap.find(wallet.getWindow().getDecorView(), "我的优惠券") != null);
        Tap.text(wallet, "我的优惠券");

        Activity mine = Journey.next(wallet);
        View page = mine.getWindow().getDecorView();
        Journey.until(() -> Views.texts(page).contains("满100减10"));
        assertTrue(Views.texts(page).contains("优惠券\n1张\n红包\n1个\n"));
        Tap.seen(page, "1张");
        Tap.seen(page, "1个");
        Tap.text(mine, "优惠券");

        Activity coupons = Journey.next(mine);
        Menu bar = Views.find(coupons.getWindow().getDecorView(), Toolbar.class).getMenu();
        Journey.until(() -> bar.findItem(R.id.action_help) != null);
        Tap.view(bar.findItem(R.id.action_help).getActionView(), "the help icon");
        assertTrue(Journey.nextIntent(coupons).getStringExtra("key_param_url").endsWith("/coupon_help.html"));
        ViewPager tabs = coupons.findViewById(R.id.viewpager);
        Journey.until(() -> Views.texts(tab(tabs, 0)).contains("满100减10"));
        Tap.word(coupons.getWindow().getDecorView(), "Has used");
        Journey.until(() -> Views.texts(tab(tabs, 1)).contains("满50减5"));
        assertEquals(1, tabs.getCurrentItem());
        assertFalse(Views.texts(tab(tabs, 1)).contains("满100减10"));
    }

    private static View tab(ViewPager tabs, int index) {
        return ((ListFragmentAdapter) tabs.getAdapter()).getItem(index).getView();
    }
}
