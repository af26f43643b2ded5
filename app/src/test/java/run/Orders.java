package run;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

/** The signed-in buyer's orders of xyq items (server 1), made through the app's own order API. */
public final class Orders {
    private Orders() {
    }

    /** The buyer's new unpaid order of the item, made as the app's add-to-cart makes it; its id for the pay. */
    public static String placeOrder(Context context, String eid) {
        JSONObject[] answer = new JSONObject[1];
        Equip equip = new Equip();
        equip.eid = eid;
        equip.serverid = 1;
        OrderApi.INSTANCE.addOrder(ProductContext.getOrCreateFactory("xyq"), equip, "cart", null, new BaseHttpCallback(context) {
            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                answer[0] = resp;
            }
        });
        Await.until(() -> answer[0] != null);
        return answer[0].optJSONArray("orders").optJSONObject(0).optString("orderid_to_epay");
    }

    /** Drops the pages the login started, so the next started page is the pay's. */
    public static void forgetStartedPages(FragmentActivity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            continue;
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }
}
