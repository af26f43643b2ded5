package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A returning yys buyer signs in from 我 and bargains on an item of the yys home: the item page's
 * 还价 opens the older bargain page (the item's price), where an empty price is refused and an
 * offer is sent (还价成功, the page closes), which 我's 我的还价 lists, and, signed in on the device next, the
 * seller's 收到还价. It replaces the older bargain page's page test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YysBargainJourneyTest {
    @Test
    public void anEmptyPriceIsRefusedAndAnOfferSent() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);

        Journey.tab(home, "阴阳师");
        Tap.text(home, "六星破势");
        Activity item = Journey.next(home);
        Tap.seen(item, "￥99.00"); // the item's price: its page is loaded
        Tap.text(item, "还价");
        Activity bargain = Journey.next(item);
        Tap.seen(bargain, "¥99.00");
        Tap.word(bargain.findViewById(R.id.btn_confirm_bargain), "还价");
        assertEquals("还价的价格不能为空", Views.toast());
        assertFalse(bargain.isFinishing());
        ((EditText) bargain.findViewById(R.id.edit_txt_bargain)).setText("80");
        Tap.word(bargain.findViewById(R.id.btn_confirm_bargain), "还价");
        Journey.until(bargain::isFinishing);
        assertEquals("还价成功", Views.toast());

        Journey.tab(home, "我"); // 我's 我的还价 lists the offer
        Tap.text(home, "我的还价");
        RecyclerView mine = Views.find(Journey.next(home).findViewById(R.id.viewpager), RecyclerView.class);
        Journey.until(() -> RecyclerRows.all(mine).contains("六星破势"));
        Tap.seen(mine, "六星破势");

        // the seller, signed in on the device next: 我's 收到还价 lists the bargain on its item
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Tap.id(settings, R.id.logout_view);
        Journey.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Tap.view(((CustomDialog) ShadowDialog.getLatestDialog()).btnConfirm, "the dialog's 确定");
        Journey.until(home.findViewById(R.id.login_btn)::isShown);
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.SELLER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Tap.text(home, "收到还价");
        MessagesFromMeTest.row(((FlowListView) Journey.next(home).findViewById(R.id.flow_list)).getListView(), "收到还价");
    }
}
