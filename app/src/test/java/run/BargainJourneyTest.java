/*
 * A signed-in buyer opens an item and taps 还价 with no price, which only raises an error dialog.
 * With a price of 1500 the offer is sent and the page closes with RESULT_OK. The offer must then
 * appear both in the bargain page's 还价记录 and in 我's 我的还价.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.MyBargainActivity;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the launcher, a signed-in buyer opens an item from its list and bargains on it: an empty
 * price is refused; an offer in range is sent and shows in 我的还价 (the bargain page's 还价记录, and 我's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BargainJourneyTest {
    @Test
    public void anOfferInRangeIsRecordedAndAnEmptyOneRefused() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        EquipDetailActivity item = Items.open(home, "角色", "109级大唐官府");
        Tap.text(item.getWindow().getDecorView(), "还价");
        Activity bargain = Journey.next(item);
        View send = bargain.findViewById(R.id.btn_sure_bargain);
        // The price field is still empty at this tap.
        Tap.view(send, "确认还价");
        Journey.until(() -> ShadowDialog.getLatestDialog() != null
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入正确的价格"));
        // The refused offer leaves the bargain page open.
        assertFalse(bargain.isFinishing());

        ((EditText) bargain.findViewById(R.id.et_price)).setText("1500");
        Journey.until(send::isEnabled); // the server's check of the price
        Tap.view(send, "确认还价");
        // A successful send closes the page, and its result code tells the item page the offer
        // went through.
        Journey.until(bargain::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(bargain).getResultCode());

        // The bargain page is opened again only to reach its 还价记录 entry.
        Tap.text(item.getWindow().getDecorView(), "还价");
        Activity again = Journey.next(item);
        Tap.text(again.getWindow().getDecorView(), "还价记录");
        MyBargainActivity mine = (MyBargainActivity) Journey.next(again);
        // The records live in a RecyclerView inside the view pager.
        RecyclerView list = Views.find(mine.findViewById(R.id.viewpager), RecyclerView.class);
        Journey.until(() -> RecyclerRows.all(list).contains("109级大唐官府"));
        // The 1500 offer is drawn with a thousands separator.
        Tap.seen(list, "¥1,500");

        Journey.tab(home, "我"); // 我's 我的还价 lists it too
        Tap.text(home, "我的还价");
        RecyclerView fromMe = Views.find(Journey.next(home).findViewById(R.id.viewpager), RecyclerView.class);
        Journey.until(() -> RecyclerRows.all(fromMe).contains("¥1,500"));
        Tap.seen(fromMe, "¥1,500");
    }
}
