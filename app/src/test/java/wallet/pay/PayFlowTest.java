package wallet.pay;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.xyqcbg.pay.PayItem;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.Orders;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PayFlowTest {

    @Test
    public void anOrdersWalletPayInfoIsFetchedForTheOrderAndItsSum() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String order = Orders.placeOrder(activity, "xyq-e1");
        JSONObject[] info = new JSONObject[1];

        // An xyq order's pay info comes through the wallet pay flow.
        EpayPayHelper.fetchPayInfo(ProductContext.getOrCreateFactory("xyq"), activity, new PayItem(order, "xyq"),
                new HashMap<>(), (success, resp) -> info[0] = resp);
        Await.until(() -> info[0] != null);

        JSONObject sdk = info[0].getJSONObject("pay_info").getJSONObject("epay_sdk_pay_info");
        JSONObject args = new JSONObject(sdk.getString("wallet_pay_args"));
        assertEquals(188800, args.getLong("amount"));
        assertEquals(order, args.getJSONArray("orderid_to_epay_list").getString(0));
        assertEquals(order, info[0].getJSONObject("pay_info").getString("merge_pay_epay_orderid"));
    }
}
