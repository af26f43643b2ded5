/*
 * Signs a buyer in from 我 and walks the role sale: it picks 逍遥小明 from the role list, confirms it,
 * and follows the success page's 确定 to 我的登记. Each page is taken from the one before it, so the
 * steps keep this order.
 */
package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 我 → 出售角色: the user picks its role to register (登记) for sale, confirms it, and the success
 * page's button leads to 我的登记, which lists the role as 登记中.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RegisterRoleFromMeTest {
    @Test
    public void registersItsRoleForSale() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.text(home, "出售角色");
        Activity choose = Journey.next(home);
        ListView roles = Views.find(choose.getWindow().getDecorView(), ListView.class);
        // The role list fills in after the server answers, so the test waits until Tap.row finds a
        // row whose text contains the name.
        Journey.until(() -> Tap.row(roles, "逍遥小明") != null);
        View role = Tap.row(roles, "逍遥小明");
        Tap.text(role, "逍遥小明");
        Activity confirm = Journey.next(choose);
        Tap.id(confirm, R.id.btn_confirm);
        Activity done = Journey.next(confirm);
        Tap.text(done, "确定");
        Activity mine = Journey.next(done);
        assertEquals(MyRegisterActivity.class, mine.getClass());
        // The page's texts are read again on each check, so the wait ends only once both the
        // role's name and 登记中 appear anywhere on 我的登记.
        Journey.until(() -> Views.texts(mine.getWindow().getDecorView()).contains("逍遥小明")
                && Views.texts(mine.getWindow().getDecorView()).contains("登记中"));
    }
}
