package collect;

import android.content.Context;

import com.netease.cbg.models.WalletPaymentItem;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.List;

import org.json.JSONObject;

import app.collect.PagedEquipLoader;

/**
 * The wallet's payment records, page by page: each page's rows come from the "wallet_details"
 * array, as WalletPaymentsConfig reads them.
 */
public class PaymentListConfig extends PagedEquipLoader<WalletPaymentItem> {

    public PaymentListConfig(Context context, ListBaseAdapter<WalletPaymentItem> adapter) {
        super(context, adapter);
    }

    /** Takes request for the next loads; the list view's reload then starts from page one. */
    public void load(CbgRequestBuilder request) {
        setRequest(request);
    }

    @Override
    protected List<WalletPaymentItem> parseItems(JSONObject json) {
        return WalletPaymentItem.parseList(json.optJSONArray("wallet_details"));
    }
}
