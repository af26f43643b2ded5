package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.activities.CoinBuyActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.OrderConfirmActivity;
import com.netease.xyqcbg.dialog.QuickCoinBuyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in buyer follows a link (marketplace://coins_helper) to the coin quick buy: an amount
 * under 200 (万两) can't be bought; 1000 takes the cheapest coins on the role's server (300万 for
 * 30 元, 500万 for 55), unpaid, and 去支付 opens the confirm page for both at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CoinBuyJourneyTest {
    @Test
    public void buysCoinsFromALink() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Activity coin = Journey.next(Journey.link("marketplace://coins_helper"));
        assertEquals(CoinBuyActivity.class, coin.getClass());
        EditText amount = coin.findViewById(R.id.et_money_value);
        Journey.until(() -> "还可购买12000".equals(String.valueOf(amount.getHint())));

        amount.setText("150");
        assertFalse(coin.findViewById(R.id.btn_confirm).isEnabled());
        amount.setText("1000");
        Tap.text(coin, "购买");
        Journey.until(() -> ShadowDialog.getLatestDialog() instanceof QuickCoinBuyDialog && ShadowDialog.getLatestDialog().isShowing());
        Tap.seen(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "800(万两)");
        Tap.dialog("去支付");

        Activity confirm = Journey.next(coin);
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        PriceTextView finalPrice = confirm.findViewById(R.id.tv_final_price);
        Journey.until(() -> finalPrice.getPriceFen() == 8500);
        Tap.drawn(finalPrice, "the price to pay");
    }
}
