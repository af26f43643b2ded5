package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.cbg.R;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.WalletActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The entries of 我 after signing in: the wallet and 我的出售 open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MeEntriesTest {
    @Test
    public void walletAndMySaleOpenTheirPages() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        home.findViewById(R.id.my_wallet_layout).performClick();
        Activity wallet = Journey.next(home);
        assertEquals(WalletActivity.class, wallet.getClass());
        wallet.finish();
        home.findViewById(R.id.trade_layout).performClick();
        assertEquals(MyEquipActivity.class, Journey.next(home).getClass());
    }
}
